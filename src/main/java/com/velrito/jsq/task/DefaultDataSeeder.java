/*
 * Fills an empty bookkeeping database with built-in starter data on a background thread: income
 * and grouped expense categories, one default ledger, and preset categories for five themed books
 * (travel, decoration, favours, business and car). seedDefaults runs the seeders one after another
 * in a fixed order, and all of them share the single context and database helper that the
 * constructor captures. Each seeder first checks whether its own data already exists and skips
 * itself if so, which makes re-running the task mostly harmless. Callers construct the task and
 * call execute(), after which doInBackground runs the whole sequence.
 */
package com.velrito.jsq.task;

import android.content.Context;
import android.os.AsyncTask;

import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BillDao;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.model.BillCategory;
import com.velrito.jsq.model.BillCategory2;
import com.velrito.jsq.model.BillListEntity;
import com.velrito.jsq.model.BusinessCategory;
import com.velrito.jsq.model.CarCategory;
import com.velrito.jsq.model.CategoryEntryC;
import com.velrito.jsq.model.CategoryItem;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.model.TravelCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务：
 * 为首次使用软件的用户提供内置的默认数据：
 * 1. 新建默认账本（生活账本）
 * 2. 添加内置的收入分类（一级）
 * 3. 添加内置的支出分类（一级）和对应的二级分类
 * 4. 添加旅行、家装、人情、商务、爱车的预设分类
 * 
 * 执行方式：
 * 作为异步任务在后台线程执行。
 * 
 * 使用方式：
 * DefaultDataSeeder seeder = new DefaultDataSeeder(mContext);
 * seeder.execute();
 * 
 */
public class DefaultDataSeeder extends AsyncTask<Void, Void, Integer> {

    /**
     * Passed unchanged to every DAO constructor below; kept for the task's lifetime because the
     * DAOs are only created once the background work starts.
     */
    private Context context;
    /**
     * Shared helper obtained once in the constructor; the top-level income and expense categories
     * are written straight through it, and it is handed to the themed DAOs so they use the same
     * instance.
     */
    private BillDatabaseHelper database;

    /**
     * Only stores state; no database reads or writes happen until execute() triggers
     * doInBackground.
     */
    public DefaultDataSeeder(Context context) {
        this.context = context;
        // Resolved on the thread that builds the task, not the background thread, so the helper
        // exists before any seeder runs.
        this.database = BillDatabaseHelper.getInstance(context);
    }

    /**
     * 后台执行
     */
    @Override
    protected Integer doInBackground(Void... params) {
        // AsyncTask invokes this off the main thread. Android allows a given task instance to be
        // executed only once, so seeding again needs a new DefaultDataSeeder.
        return seedDefaults(params);
    }

    /**
     * The call order is fixed: top-level categories first, then the ledger, then the five themed
     * preset sets. Each step only checks its own data, so when one step is skipped because its
     * rows already exist, the steps after it still run.
     */
    protected Integer seedDefaults(Void... params) {
        // 插入收支分类（已存在时删除老版本的分类）
        seedCategoryGroups();
        // 添加默认账本
        seedDefaultLedger();
        // 旅行预设分类
        seedDailyCategories();
        // 家装预设分类
        seedDecorationCategories();
        // 人情预设分类
        seedRelationshipCategories();
        // 商务预设分类
        seedBusinessCategories();
        // 爱车预设分类
        seedCarCategories();

        // Always returns null. The Integer result carries no count or status; success or failure
        // of the individual inserts is not reported back through the task result.
        return null;
    }

    /**
     * 添加与爱车相关的categories
     */
    private void seedCarCategories() {

        // This DAO shares the helper captured in the constructor, so its inserts go to the same
        // database as the other seeders.
        CarDao dao = new CarDao(context, database);

        // 避免重复
        List<CarCategory> tmpTinyList = dao.getCarCommonCategories(-1);
        // The guard only looks at kind -1 (expense) car categories. Any existing expense entry
        // skips the whole method, including the single income entry 退款 at the end of the list.
        if (tmpTinyList.size() != 0) {
            return;
        }

        // All twelve entries are collected first so the loop below can give them consecutive sort
        // orders by list position.
        List<CarCategory> tmpList = new ArrayList<CarCategory>();

        String group = "常用";
        tmpList.add(new CarCategory(-1, 1, group, "车款", "car_out_money_g", "car_out_money_w"));
        tmpList.add(new CarCategory(-1, 1, group, "按揭", "car_out_mortgage_g", "car_out_mortgage_w"));
        tmpList.add(new CarCategory(-1, 1, group, "车检", "car_out_inspection_g", "car_out_inspection_w"));
        tmpList.add(new CarCategory(-1, 1, group, "车饰", "car_out_decorate_g", "car_out_decorate_w"));
        tmpList.add(new CarCategory(-1, 1, group, "车险", "car_out_insurance_g", "car_out_insurance_w"));
        tmpList.add(new CarCategory(-1, 1, group, "加油", "out_traffics_6", "out_traffics_w_6"));
        tmpList.add(new CarCategory(-1, 1, group, "路桥", "out_traffics_9", "out_traffics_w_9"));
        tmpList.add(new CarCategory(-1, 1, group, "配件", "car_out_parts_g", "car_out_parts_w"));
        tmpList.add(new CarCategory(-1, 1, group, "停车", "out_traffics_5", "out_traffics_w_5"));
        tmpList.add(new CarCategory(-1, 1, group, "维保", "out_traffics_10", "out_traffics_w_10"));
        tmpList.add(new CarCategory(-1, 1, group, "洗车", "car_out_wash_g", "car_out_wash_w"));
        // The only entry with kind 1. Because sort orders follow list position, it lands last with
        // sort order 11 after the eleven expense entries at 0..10.
        tmpList.add(new CarCategory(1, 1, group, "退款", "in_g_7", "in_w_7"));

        // Sets the sort order just before each insert, so the stored order matches the order of
        // the add calls above. Reordering those lines changes what is saved.
        for (int i = 0; i < tmpList.size(); i++) {
            tmpList.get(i).setSortOrder(i);
            dao.insertCarCategory(tmpList.get(i));
        }
    }

    /**
     * 添加与商务相关的categories
     */
    private void seedBusinessCategories() {

        // The same skip-if-present pattern as the car seeder, applied here through the business
        // DAO.
        BusinessDao dao = new BusinessDao(context, database);

        // 避免重复
        List<BusinessCategory> tmpTinyList = dao.findCommonCategoriesByKind(-1);
        // Only existing kind -1 entries block seeding. A database holding only business income
        // categories would have the full list, both income and expense, inserted again.
        if (tmpTinyList.size() != 0) {
            return;
        }

        List<BusinessCategory> tmpList = new ArrayList<BusinessCategory>();

        String group = "常用";
        // The first ten entries are expense (kind -1) and get sort orders 0..9. The nine income
        // entries that follow continue the same sequence at 10..18 rather than restarting at 0.
        tmpList.add(new BusinessCategory(-1, 1, group, "办公", "business_out_work_g", "business_out_work_w"));
        tmpList.add(new BusinessCategory(-1, 1, group, "材料", "business_out_material_g", "business_out_material_w"));
        tmpList.add(new BusinessCategory(-1, 1, group, "店面租金", "out_decoration_design_g", "out_decoration_design_w"));
        tmpList.add(new BusinessCategory(-1, 1, group, "工程付款", "in_g_11", "in_w_11"));
        tmpList.add(new BusinessCategory(-1, 1, group, "广告", "business_out_ad_g", "business_out_ad_w"));
        tmpList.add(new BusinessCategory(-1, 1, group, "会务", "business_out_huiwu_g", "business_out_huiwu_w"));
        tmpList.add(new BusinessCategory(-1, 1, group, "交通运输", "out_traffics_4", "out_traffics_w_4"));
        tmpList.add(new BusinessCategory(-1, 1, group, "人工支出", "out_renqin_7", "out_renqin_w_7"));
        tmpList.add(new BusinessCategory(-1, 1, group, "生意采购", "business_out_purchase_g", "business_out_purchase_w"));
        tmpList.add(new BusinessCategory(-1, 1, group, "运营", "business_out_yunying_g", "business_out_yunying_w"));

        // Income entries start here. Their position in the list, not their kind, decides their
        // sort order: 保险 gets 10 and 销售 gets 18.
        tmpList.add(new BusinessCategory(1, 1, group, "保险", "business_in_insurance_g", "business_in_insurance_w"));
        tmpList.add(new BusinessCategory(1, 1, group, "服务", "business_in_serve_g", "business_in_serve_w"));
        tmpList.add(new BusinessCategory(1, 1, group, "费物品", "business_in_scrap_g", "business_in_scrap_w"));
        tmpList.add(new BusinessCategory(1, 1, group, "兼职", "business_in_jianzhi_g", "business_in_jianzhi_w"));
        tmpList.add(new BusinessCategory(1, 1, group, "经营", "business_in_manage_g", "business_in_manage_w"));
        tmpList.add(new BusinessCategory(1, 1, group, "利息", "business_in_interest_g", "business_in_interest_w"));
        tmpList.add(new BusinessCategory(1, 1, group, "投资", "business_in_invest_g", "business_in_invest_w"));
        tmpList.add(new BusinessCategory(1, 1, group, "退货退款", "business_in_refund_g", "business_in_refund_w"));
        tmpList.add(new BusinessCategory(1, 1, group, "销售", "business_in_sale_g", "business_in_sale_w"));

        // One running index covers both kinds, so each kind's sort orders start at a non-zero
        // offset: expense 0..9, income 10..18.
        for (int i = 0; i < tmpList.size(); i++) {
            // 设置排序序号
            tmpList.get(i).setSortOrder(i);
            dao.insertCategory(tmpList.get(i));
        }
    }

    /**
     * 添加与人情相关的categories
     */
    private void seedRelationshipCategories() {

        // Favour categories use the CategoryEntryC model but follow the same kind, flag, group,
        // name and two-string layout as the other themed sets.
        FavourDao dao = new FavourDao(context, database);

        // 避免重复
        List<CategoryEntryC> tmpTinyList = dao.getCategoriesByKind(-1);
        // Skips everything when any kind -1 favour category exists, so the two income entries are
        // never added on their own.
        if (tmpTinyList.size() != 0) {
            return;
        }

        List<CategoryEntryC> tmpList = new ArrayList<CategoryEntryC>();

        String group = "常用";
        // 红包 appears twice in this list: here as expense (kind -1, sort order 0) and again at the
        // end as income (kind 1, sort order 8). Any lookup by name alone would need the kind as
        // well to tell them apart.
        tmpList.add(new CategoryEntryC(-1, 1, group, "红包", "out_favour_red_packet_g", "out_favour_red_packet_w"));
        tmpList.add(new CategoryEntryC(-1, 1, group, "物品", "out_favour_article_g", "out_favour_article_w"));
        tmpList.add(new CategoryEntryC(-1, 1, group, "请客", "out_renqin_6", "out_renqin_w_6"));
        tmpList.add(new CategoryEntryC(-1, 1, group, "代付款", "out_favour_pay_g", "out_favour_pay_w"));
        tmpList.add(new CategoryEntryC(-1, 1, group, "孝敬", "out_renqin_4", "out_renqin_w_4"));
        tmpList.add(new CategoryEntryC(-1, 1, group, "赠予", "out_renqin_2", "out_renqin_w_2"));
        tmpList.add(new CategoryEntryC(-1, 1, group, "慈善", "out_renqin_5", "out_renqin_w_5"));
        // Income entries follow the seven expense ones, so 礼金 gets sort order 7 and the second 红包
        // gets 8.
        tmpList.add(new CategoryEntryC(1, 1, group, "礼金", "in_g_13", "in_w_13"));
        tmpList.add(new CategoryEntryC(1, 1, group, "红包", "out_favour_red_packet_g", "out_favour_red_packet_w"));

        // Sort order equals the list index at insert time, giving 0..8 for the nine entries.
        for (int i = 0; i < tmpList.size(); i++) {
            // 设置排序序号
            tmpList.get(i).setSortOrder(i);
            dao.insertCategory(tmpList.get(i));
        }
    }

    /**
     * 家装预设分类及其下级项目
     */
    private void seedDecorationCategories() {
        // Unlike the other themed seeders, this one checks row counts instead of fetching a kind
        // -1 list, and it guards categories and their child items separately.
        DecorationDao dao = new DecorationDao(context, database);
        // Runs only when the decoration table has no categories at all, income included. This is
        // stricter than the expense-only checks used by the other seeders.
        if (dao.countCategories() == 0) {
            List<BillCategory2> list = new ArrayList<BillCategory2>();

            String group = "常用";
            // The last constructor argument counts 0..7 across the eight expense categories. The
            // child items below use the same 0..7 values as their first argument, so reordering or
            // renumbering these entries without updating the children would break that pairing.
            list.add(new BillCategory2(-1, 1, group, "设计", "out_decoration_design_g", "out_decoration_design_w", 0));
            list.add(new BillCategory2(-1, 1, group, "基装", "out_decoration_base_g", "out_decoration_base_w", 1));
            list.add(new BillCategory2(-1, 1, group, "主材", "out_decoration_main_material_g","out_decoration_main_material_w", 2));
            list.add(new BillCategory2(-1, 1, group, "家具", "out_decoration_furniture_g","out_decoration_furniture_w", 3));
            list.add(new BillCategory2(-1, 1, group, "家电", "out_decoration_wiring_g", "out_decoration_wiring_w", 4));

            list.add(new BillCategory2(-1, 1, group, "软装", "out_decoration_soft_g", "out_decoration_soft_w", 5));
            list.add(new BillCategory2(-1, 1, group, "维护", "out_decoration_preserve_g","out_decoration_preserve_w", 6));
            list.add(new BillCategory2(-1, 1, group, "其他", "out_decoration_other_g", "out_decoration_other_w", 7));

            // The income entry takes -1 as its last argument, a value that no child item below
            // uses, so no child item shares its number. Its sort order is still 8 from the loop,
            // since the loop uses list position.
            list.add(new BillCategory2(1, 1, group, "退款", "in_g_7", "in_w_7", -1));

            // Sort order is set from the list index, so it runs 0..8 and is independent of the
            // 0..7 (and -1) value passed to the constructor.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSortOrder(i);
                dao.insertCategory(list.get(i));
            }
        }

        // 下级项目
        if (dao.countCategoryChildren() == 0) {
            // This block is reached whether or not the category block above ran; it seeds child
            // items whenever the child table is empty, even if the categories already existed.
            List<CategoryItem> tmpList = new ArrayList<CategoryItem>();

            // The first argument groups each item under one of the 0..7 values used for the
            // expense categories above. Each group opens with a 装修-prefixed entry followed by its
            // specific items.
            tmpList.add(new CategoryItem(0, 0, "装修设计"));
            tmpList.add(new CategoryItem(0, 0, "设计费"));

            // Group 1 holds the largest set of construction items. Adding or removing an item only
            // affects this list, because child items are not given sort orders.
            tmpList.add(new CategoryItem(1, 0, "基础装修"));
            tmpList.add(new CategoryItem(1, 0, "证件办理"));
            tmpList.add(new CategoryItem(1, 0, "垃圾处理费"));
            tmpList.add(new CategoryItem(1, 0, "水电改造"));
            tmpList.add(new CategoryItem(1, 0, "燃气改造"));
            tmpList.add(new CategoryItem(1, 0, "网络改造"));
            tmpList.add(new CategoryItem(1, 0, "防水人工铺材"));
            tmpList.add(new CategoryItem(1, 0, "瓦工人工铺材"));
            tmpList.add(new CategoryItem(1, 0, "木工人工铺材"));
            tmpList.add(new CategoryItem(1, 0, "油工人工铺材"));
            tmpList.add(new CategoryItem(1, 0, "地热暖气改造"));
            tmpList.add(new CategoryItem(1, 0, "门窗改造"));
            tmpList.add(new CategoryItem(1, 0, "楼道改造"));
            tmpList.add(new CategoryItem(1, 0, "阳台改造"));
            tmpList.add(new CategoryItem(1, 0, "花园改造"));
            tmpList.add(new CategoryItem(1, 0, "房屋吊顶"));
            tmpList.add(new CategoryItem(1, 0, "其他改造"));
            tmpList.add(new CategoryItem(1, 0, "拆墙打孔"));

            tmpList.add(new CategoryItem(2, 0, "装修主材"));
            tmpList.add(new CategoryItem(2, 0, "瓷砖地砖"));
            tmpList.add(new CategoryItem(2, 0, "地板"));
            tmpList.add(new CategoryItem(2, 0, "卫浴洁具"));
            tmpList.add(new CategoryItem(2, 0, "橱柜"));
            tmpList.add(new CategoryItem(2, 0, "灯具"));
            tmpList.add(new CategoryItem(2, 0, "石材"));
            tmpList.add(new CategoryItem(2, 0, "开关插座"));
            tmpList.add(new CategoryItem(2, 0, "锁"));
            tmpList.add(new CategoryItem(2, 0, "龙头地漏"));
            tmpList.add(new CategoryItem(2, 0, "水管角阀"));
            tmpList.add(new CategoryItem(2, 0, "五金类"));
            tmpList.add(new CategoryItem(2, 0, "玻璃"));
            tmpList.add(new CategoryItem(2, 0, "木材"));
            tmpList.add(new CategoryItem(2, 0, "油漆"));
            tmpList.add(new CategoryItem(2, 0, "楼梯及护栏"));
            tmpList.add(new CategoryItem(2, 0, "门及门套"));

            tmpList.add(new CategoryItem(3, 0, "装修家具"));
            tmpList.add(new CategoryItem(3, 0, "沙发"));
            tmpList.add(new CategoryItem(3, 0, "茶几"));
            tmpList.add(new CategoryItem(3, 0, "电视柜"));
            tmpList.add(new CategoryItem(3, 0, "电脑桌"));
            tmpList.add(new CategoryItem(3, 0, "餐桌餐椅"));
            tmpList.add(new CategoryItem(3, 0, "餐边柜"));
            tmpList.add(new CategoryItem(3, 0, "床和床头柜"));
            tmpList.add(new CategoryItem(3, 0, "衣柜"));
            tmpList.add(new CategoryItem(3, 0, "床垫"));
            tmpList.add(new CategoryItem(3, 0, "棕垫"));
            tmpList.add(new CategoryItem(3, 0, "梳妆台"));
            tmpList.add(new CategoryItem(3, 0, "衣帽架"));
            tmpList.add(new CategoryItem(3, 0, "儿童床及组合"));
            tmpList.add(new CategoryItem(3, 0, "儿童桌椅"));
            tmpList.add(new CategoryItem(3, 0, "书桌"));
            tmpList.add(new CategoryItem(3, 0, "书报架"));
            tmpList.add(new CategoryItem(3, 0, "座椅"));
            tmpList.add(new CategoryItem(3, 0, "板凳"));
            tmpList.add(new CategoryItem(3, 0, "酒柜存储柜"));
            tmpList.add(new CategoryItem(3, 0, "鞋柜鞋架"));
            tmpList.add(new CategoryItem(3, 0, "电脑桌椅"));
            tmpList.add(new CategoryItem(3, 0, "花台花架"));

            tmpList.add(new CategoryItem(4, 0, "装修家电"));
            tmpList.add(new CategoryItem(4, 0, "电视机"));
            tmpList.add(new CategoryItem(4, 0, "洗衣机"));
            tmpList.add(new CategoryItem(4, 0, "空调"));
            tmpList.add(new CategoryItem(4, 0, "热水器"));
            tmpList.add(new CategoryItem(4, 0, "燃气灶"));
            tmpList.add(new CategoryItem(4, 0, "电磁炉"));
            tmpList.add(new CategoryItem(4, 0, "电冰箱"));
            tmpList.add(new CategoryItem(4, 0, "微波炉"));
            tmpList.add(new CategoryItem(4, 0, "电风扇"));
            tmpList.add(new CategoryItem(4, 0, "取暖器"));
            tmpList.add(new CategoryItem(4, 0, "空气净化器"));
            tmpList.add(new CategoryItem(4, 0, "小家电"));
            tmpList.add(new CategoryItem(4, 0, "电脑IT设备"));
            tmpList.add(new CategoryItem(4, 0, "饮水机"));

            tmpList.add(new CategoryItem(5, 0, "装修软装"));
            tmpList.add(new CategoryItem(5, 0, "窗帘"));
            tmpList.add(new CategoryItem(5, 0, "挂画"));
            tmpList.add(new CategoryItem(5, 0, "床品布艺"));
            tmpList.add(new CategoryItem(5, 0, "挂件"));
            tmpList.add(new CategoryItem(5, 0, "摆件"));
            tmpList.add(new CategoryItem(5, 0, "钟表"));
            tmpList.add(new CategoryItem(5, 0, "餐具"));
            tmpList.add(new CategoryItem(5, 0, "桌布"));
            tmpList.add(new CategoryItem(5, 0, "靠垫靠枕"));
            tmpList.add(new CategoryItem(5, 0, "墙绘墙贴"));
            tmpList.add(new CategoryItem(5, 0, "窗帘杆及拉手"));
            tmpList.add(new CategoryItem(5, 0, "小家具"));
            tmpList.add(new CategoryItem(5, 0, "植物盆栽"));
            tmpList.add(new CategoryItem(5, 0, "地垫地毯"));
            tmpList.add(new CategoryItem(5, 0, "纱窗"));
            tmpList.add(new CategoryItem(5, 0, "墙纸"));

            tmpList.add(new CategoryItem(6, 0, "装修维护"));
            tmpList.add(new CategoryItem(6, 0, "保洁"));
            tmpList.add(new CategoryItem(6, 0, "净化"));

            tmpList.add(new CategoryItem(7, 0, "装修其他"));
            tmpList.add(new CategoryItem(7, 0, "烟酒餐费"));
            tmpList.add(new CategoryItem(7, 0, "交通费"));
            tmpList.add(new CategoryItem(7, 0, "停车费"));
            tmpList.add(new CategoryItem(7, 0, "通讯费"));
            tmpList.add(new CategoryItem(7, 0, "验房费"));
            tmpList.add(new CategoryItem(7, 0, "货运搬运费"));
            tmpList.add(new CategoryItem(7, 0, "管理费"));
            tmpList.add(new CategoryItem(7, 0, "水电费"));

            // Inserted in list order with no sort order set, so any ordering the app shows for
            // them depends on how insertCategoryChild and the queries store and read them, not on
            // a value assigned here.
            for (CategoryItem info : tmpList) {
                dao.insertCategoryChild(info);
            }
        }
    }

    /**
     * 添加默认账本
     */
    private void seedDefaultLedger() {
        // The entity is built before the check but only saved when there are no ledgers yet, so an
        // existing ledger of any name stops the default 生活账本 from being added.
        BillListEntity bill = new BillListEntity(0, 1, "生活账本", 0);
        // BillDao is constructed from the context alone, unlike the themed DAOs that also receive
        // the shared helper.
        BillDao billDao = new BillDao(context);
        List<BillListEntity> billListEntities = billDao.listBills();
        // An empty ledger list is the only trigger. Deleting every ledger and running the task
        // again would recreate the default one.
        if (billListEntities.size() == 0) {
            billDao.addBill(bill);
        }
    }

    /**
     * 添加旅行的内置分类
     */
    private void seedDailyCategories() {

        // Despite the method name, this seeds the travel preset set through TravelDao.
        TravelDao dao = new TravelDao(context, database);

        // 避免重复
        List<TravelCategory> tmpTinyList = dao.findCommonCategoryByKind(-1);
        // As with the other themed sets, only existing kind -1 travel entries cause a skip.
        if (tmpTinyList.size() != 0) {
            return;
        }

        List<TravelCategory> tmpList = new ArrayList<TravelCategory>();

        // All thirty travel entries share this one group name. Several reuse the two string values
        // of entries in the main expense list, such as the food and traffic ones.
        String group_3 = "常用";
        tmpList.add(new TravelCategory(-1, 1, group_3, "早餐", "out_food_1", "out_food_1_w"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "午餐", "out_food_2", "out_food_2_w"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "晚餐", "out_food_3", "out_food_3_w"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "宵夜", "out_food_4", "out_food_4_w"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "饮料", "out_food_5", "out_food_5_w"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "水果", "out_food_6", "out_food_6_w"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "零食", "out_food_7", "out_food_7_w"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "小吃", "travel_out_snack_gray", "travel_out_snack_white"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "聚餐", "out_entertainment_5", "out_entertainment_w_5"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "超市", "out_shopping_2", "out_shopping_w_2"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "住宿", "out_wuye_1", "out_wuye_w_1"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "团费", "out_renqin_6", "out_renqin_w_6"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "火车票", "out_traffics_2", "out_traffics_w_2"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "汽车票", "out_traffics_1", "out_traffics_w_1"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "飞机票", "out_traffics_13", "out_traffics_w_13"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "船票", "travel_out_ship_gray", "travel_out_ship_white"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "租车", "out_traffics_4", "out_traffics_w_4"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "打的", "out_traffics_3", "out_traffics_w_3"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "过路", "out_traffics_9", "out_traffics_w_9"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "加油", "out_traffics_6", "out_traffics_w_6"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "通讯", "out_wuye_3", "out_wuye_w_3"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "停车", "out_traffics_5", "out_traffics_w_5"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "数码", "out_shopping_9", "out_shopping_w_9"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "日用品", "out_shopping_4", "out_shopping_w_4"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "门票", "out_renqin_7", "out_renqin_w_7"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "购物", "out_shopping_3", "out_shopping_w_3"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "美发", "out_shopping_6", "out_shopping_w_6"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "服饰", "out_shopping_1", "out_shopping_w_1"));
        tmpList.add(new TravelCategory(-1, 1, group_3, "K歌", "out_entertainment_1", "out_entertainment_w_1"));
        // The single income entry comes after twenty-nine expense entries, so it receives sort
        // order 29.
        tmpList.add(new TravelCategory(1, 1, group_3, "退款", "in_g_7", "in_w_7"));

        // Sort orders run 0..29 in the exact order of the add calls above.
        for (int i = 0; i < tmpList.size(); i++) {
            // 设置排序序号
            tmpList.get(i).setSortOrder(i);
            dao.addTravelCategory(tmpList.get(i));
        }

    }

    /**
     * 添加收支分类
     */
    private void seedCategoryGroups() {

        // 已有支出分类时，逐项删除老版本的分类
        List<BillCategory> _list = database.getCategoriesByKind(-1);

        // Any existing expense category counts as an already-seeded database. In that case none of
        // the default income or expense categories are inserted; the method only removes four
        // entries, even if the income list is empty.
        if (_list != null && _list.size() != 0) {

            // Each deletion passes a full BillCategory built with kind, flag, group, name and
            // three strings. How deleteCategory picks the row to remove depends on the helper, so
            // these values must stay as they were when the rows were first inserted.
            BillCategory out2 = new BillCategory(-1, 0, "人情", "借出", "out_renqin_6", "out_renqin_d_6", "out_renqin_w_6");
            database.deleteCategory(out2);

            BillCategory out3 = new BillCategory(-1, 0, "人情", "还债", "out_renqin_7", "out_renqin_d_7", "out_renqin_w_7");
            database.deleteCategory(out3);

            // Two of the four removed entries are income (kind 1, group 常用), although the branch
            // is entered because of expense entries.
            BillCategory out7 = new BillCategory(1, 1, "常用", "借入", "in_g_15", "in_b_15", "in_w_15");
            database.deleteCategory(out7);

            BillCategory out8 = new BillCategory(1, 1, "常用", "收债", "in_g_16", "in_b_16", "in_w_16");
            database.deleteCategory(out8);

            // Returning here means an existing installation never receives the seeding below, so
            // new default categories added to the lists after this point reach only fresh
            // databases.
            return;
        }

        // Income categories go straight in with no MainCategory row, while each expense group
        // below gets one. The comment notes that income has a single group.
        List<BillCategory> groupAllList = new ArrayList<BillCategory>();
        // 收入，只有一个分组
        String group = "常用";
        // Fifteen income entries get sort orders 0..14. The expense sort orders below start again
        // at 0, so the two kinds keep separate numbering.
        groupAllList.add(new BillCategory(1, 1, group, "工资", "in_g_1", "in_b_1", "in_w_1"));
        groupAllList.add(new BillCategory(1, 1, group, "奖金", "in_g_2", "in_b_2", "in_w_2"));
        groupAllList.add(new BillCategory(1, 1, group, "加班", "in_g_3", "in_b_3", "in_w_3"));
        groupAllList.add(new BillCategory(1, 1, group, "报销", "in_g_4", "in_b_4", "in_w_4"));
        groupAllList.add(new BillCategory(1, 1, group, "兼职", "in_g_5", "in_b_5", "in_w_5"));
        groupAllList.add(new BillCategory(1, 1, group, "补助", "in_g_6", "in_b_6", "in_w_6"));
        groupAllList.add(new BillCategory(1, 1, group, "礼金", "in_g_7", "in_b_7", "in_w_7"));
        groupAllList.add(new BillCategory(1, 1, group, "股票", "in_g_8", "in_b_8", "in_w_8"));
        groupAllList.add(new BillCategory(1, 1, group, "基金", "in_g_9", "in_b_9", "in_w_9"));
        groupAllList.add(new BillCategory(1, 1, group, "投资", "in_g_10", "in_b_10", "in_w_10"));
        groupAllList.add(new BillCategory(1, 1, group, "分红", "in_g_11", "in_b_11", "in_w_11"));
        groupAllList.add(new BillCategory(1, 1, group, "利息", "in_g_12", "in_b_12", "in_w_12"));
        groupAllList.add(new BillCategory(1, 1, group, "租金", "in_g_13", "in_b_13", "in_w_13"));
        groupAllList.add(new BillCategory(1, 1, group, "意外", "in_g_14", "in_b_14", "in_w_14"));
        groupAllList.add(new BillCategory(1, 1, group, "中奖", "in_g_17", "in_b_17", "in_w_17"));

        // The index doubles as sort order, for example 工资 at 0 and 中奖 at 14.
        for (int i = 0; i < groupAllList.size(); i++) {
            // 设置排序序号
            groupAllList.get(i).setSortOrder(i);
            database.insertCategory(groupAllList.get(i));
        }

        // Two parallel lists: index i of groupList_1 is a group name and index i of childList_1 is
        // that group's categories. They must be appended in step, as each group block does, or the
        // insert loop pairs names with the wrong children.
        List<String> groupList_1 = new ArrayList<String>();
        List<List<BillCategory>> childList_1 = new ArrayList<List<BillCategory>>();

        // 支出，按分组添加
        String group_3 = "餐饮";
        // Each group block adds its name here before building its child list and appends that list
        // to childList_1 at the end of the block, which keeps both lists the same length.
        groupList_1.add(group_3);
        List<BillCategory> childList_list_3 = new ArrayList<BillCategory>();
        childList_list_3.add(new BillCategory(-1, 1, group_3, "早餐", "out_food_1", "out_food_1_d", "out_food_1_w"));
        childList_list_3.add(new BillCategory(-1, 1, group_3, "午餐", "out_food_2", "out_food_2_d", "out_food_2_w"));
        childList_list_3.add(new BillCategory(-1, 1, group_3, "晚餐", "out_food_3", "out_food_3_d", "out_food_3_w"));
        childList_list_3.add(new BillCategory(-1, 0, group_3, "宵夜", "out_food_4", "out_food_4_d", "out_food_4_w"));
        childList_list_3.add(new BillCategory(-1, 1, group_3, "饮料", "out_food_5", "out_food_5_d", "out_food_5_w"));
        childList_list_3.add(new BillCategory(-1, 1, group_3, "水果", "out_food_6", "out_food_6_d", "out_food_6_w"));
        childList_list_3.add(new BillCategory(-1, 1, group_3, "零食", "out_food_7", "out_food_7_d", "out_food_7_w"));
        childList_list_3.add(new BillCategory(-1, 0, group_3, "烟酒茶", "out_food_8", "out_food_8_d", "out_food_8_w"));
        // Appended only after all eight food entries are added, since the insert loop later reads
        // the whole list through this index.
        childList_1.add(childList_list_3);

        String group_4 = "交通";
        groupList_1.add(group_4);
        List<BillCategory> childList_list_4 = new ArrayList<BillCategory>();
        childList_list_4.add(new BillCategory(-1, 1, group_4, "公交", "out_traffics_1", "out_traffics_d_1", "out_traffics_w_1"));
        childList_list_4.add(new BillCategory(-1, 1, group_4, "地铁", "out_traffics_2", "out_traffics_d_2", "out_traffics_w_2"));
        childList_list_4.add(new BillCategory(-1, 1, group_4, "打车", "out_traffics_3", "out_traffics_d_3", "out_traffics_w_3"));
        childList_list_4.add(new BillCategory(-1, 0, group_4, "租车", "out_traffics_4", "out_traffics_d_4", "out_traffics_w_4"));
        childList_list_4.add(new BillCategory(-1, 1, group_4, "停车", "out_traffics_5", "out_traffics_d_5", "out_traffics_w_5"));
        childList_list_4.add(new BillCategory(-1, 1, group_4, "加油", "out_traffics_6", "out_traffics_d_6", "out_traffics_w_6"));
        childList_list_4.add(new BillCategory(-1, 0, group_4, "罚款", "out_traffics_7", "out_traffics_d_7", "out_traffics_w_7"));
        childList_list_4.add(new BillCategory(-1, 0, group_4, "赔偿", "out_traffics_8", "out_traffics_d_8", "out_traffics_w_8"));
        childList_list_4.add(new BillCategory(-1, 0, group_4, "路桥", "out_traffics_9", "out_traffics_d_9", "out_traffics_w_9"));
        childList_list_4.add(new BillCategory(-1, 0, group_4, "维修", "out_traffics_10", "out_traffics_d_10", "out_traffics_w_10"));
        childList_list_4.add(new BillCategory(-1, 0, group_4, "车险", "out_traffics_11", "out_traffics_d_11", "out_traffics_w_11"));
        childList_list_4.add(new BillCategory(-1, 0, group_4, "火车", "out_traffics_12", "out_traffics_d_12", "out_traffics_w_12"));
        childList_list_4.add(new BillCategory(-1, 0, group_4, "飞机", "out_traffics_13", "out_traffics_d_13", "out_traffics_w_13"));
        childList_1.add(childList_list_4);

        String group_5 = "购物";
        groupList_1.add(group_5);
        List<BillCategory> childList_list_5 = new ArrayList<BillCategory>();
        childList_list_5.add(new BillCategory(-1, 0, group_5, "服饰", "out_shopping_1", "out_shopping_d_1", "out_shopping_w_1"));
        childList_list_5.add(new BillCategory(-1, 1, group_5, "超市", "out_shopping_2", "out_shopping_d_2", "out_shopping_w_2"));
        childList_list_5.add(new BillCategory(-1, 0, group_5, "网购", "out_shopping_3", "out_shopping_d_3", "out_shopping_w_3"));
        childList_list_5.add(new BillCategory(-1, 1, group_5, "日用", "out_shopping_4", "out_shopping_d_4", "out_shopping_w_4"));
        childList_list_5.add(new BillCategory(-1, 0, group_5, "美容", "out_shopping_5", "out_shopping_d_5", "out_shopping_w_5"));
        childList_list_5.add(new BillCategory(-1, 0, group_5, "美发", "out_shopping_6", "out_shopping_d_6", "out_shopping_w_6"));
        childList_list_5.add(new BillCategory(-1, 0, group_5, "宠物", "out_shopping_7", "out_shopping_d_7", "out_shopping_w_7"));
        childList_list_5.add(new BillCategory(-1, 0, group_5, "首饰", "out_shopping_8", "out_shopping_d_8", "out_shopping_w_8"));
        childList_list_5.add(new BillCategory(-1, 0, group_5, "数码", "out_shopping_9", "out_shopping_d_9", "out_shopping_w_9"));
        childList_list_5.add(new BillCategory(-1, 0, group_5, "书报", "out_shopping_10", "out_shopping_d_10","out_shopping_w_10"));
        childList_list_5.add(new BillCategory(-1, 0, group_5, "家电", "out_shopping_11", "out_shopping_d_11","out_shopping_w_11"));
        childList_1.add(childList_list_5);

        String group_6 = "物业";
        groupList_1.add(group_6);
        List<BillCategory> childList_list_6 = new ArrayList<BillCategory>();
        childList_list_6.add(new BillCategory(-1, 0, group_6, "房租", "out_wuye_1", "out_wuye_d_1", "out_wuye_w_1"));
        childList_list_6.add(new BillCategory(-1, 0, group_6, "水电气", "out_wuye_2", "out_wuye_d_2", "out_wuye_w_2"));
        childList_list_6.add(new BillCategory(-1, 0, group_6, "通讯", "out_wuye_3", "out_wuye_d_3", "out_wuye_w_3"));
        childList_list_6.add(new BillCategory(-1, 0, group_6, "网费", "out_wuye_4", "out_wuye_d_4", "out_wuye_w_4"));
        childList_list_6.add(new BillCategory(-1, 0, group_6, "物管", "out_wuye_5", "out_wuye_d_5", "out_wuye_w_5"));
        childList_list_6.add(new BillCategory(-1, 0, group_6, "装修", "out_wuye_6", "out_wuye_d_6", "out_wuye_w_6"));
        childList_list_6.add(new BillCategory(-1, 0, group_6, "租金", "out_wuye_7", "out_wuye_d_7", "out_wuye_w_7"));
        childList_list_6.add(new BillCategory(-1, 0, group_6, "按揭", "out_wuye_8", "out_wuye_d_8", "out_wuye_w_8"));
        childList_1.add(childList_list_6);

        String group_7 = "娱乐";
        groupList_1.add(group_7);
        List<BillCategory> childList_list_7 = new ArrayList<BillCategory>();
        childList_list_7.add(new BillCategory(-1, 1, group_7, "娱乐", "out_entertainment_1", "out_entertainment_d_1","out_entertainment_w_1"));
        childList_list_7.add(new BillCategory(-1, 0, group_7, "电影", "out_entertainment_2", "out_entertainment_d_2","out_entertainment_w_2"));
        childList_list_7.add(new BillCategory(-1, 0, group_7, "棋牌", "out_entertainment_3", "out_entertainment_d_3","out_entertainment_w_3"));
        childList_list_7.add(new BillCategory(-1, 0, group_7, "游戏", "out_entertainment_4", "out_entertainment_d_4","out_entertainment_w_4"));
        childList_list_7.add(new BillCategory(-1, 0, group_7, "聚会", "out_entertainment_5", "out_entertainment_d_5","out_entertainment_w_5"));
        childList_list_7.add(new BillCategory(-1, 0, group_7, "健身", "out_entertainment_6", "out_entertainment_d_6","out_entertainment_w_6"));
        childList_list_7.add(new BillCategory(-1, 0, group_7, "游泳", "out_entertainment_7", "out_entertainment_d_7","out_entertainment_w_7"));

        childList_1.add(childList_list_7);

        String group_8 = "医教";
        groupList_1.add(group_8);
        List<BillCategory> childList_list_8 = new ArrayList<BillCategory>();
        childList_list_8.add(new BillCategory(-1, 0, group_8, "药品", "out_yijiao_1", "out_yijiao_d_1", "out_yijiao_w_1"));
        childList_list_8.add(new BillCategory(-1, 0, group_8, "医疗", "out_yijiao_2", "out_yijiao_d_2", "out_yijiao_w_2"));
        childList_list_8.add(new BillCategory(-1, 0, group_8, "保健", "out_yijiao_3", "out_yijiao_d_3", "out_yijiao_w_3"));
        childList_list_8.add(new BillCategory(-1, 0, group_8, "保险", "out_yijiao_4", "out_yijiao_d_4", "out_yijiao_w_4"));
        childList_list_8.add(new BillCategory(-1, 0, group_8, "教育", "out_yijiao_5", "out_yijiao_d_5", "out_yijiao_w_5"));
        childList_list_8.add(new BillCategory(-1, 0, group_8, "培训", "out_yijiao_6", "out_yijiao_d_6", "out_yijiao_w_6"));
        childList_1.add(childList_list_8);

        String group_9 = "投资";
        groupList_1.add(group_9);
        List<BillCategory> childList_list_9 = new ArrayList<BillCategory>();
        childList_list_9.add(new BillCategory(-1, 0, group_9, "股票", "out_invest_1", "out_invest_d_1", "out_invest_w_1"));
        childList_list_9.add(new BillCategory(-1, 0, group_9, "基金", "out_invest_2", "out_invest_d_2", "out_invest_w_2"));
        childList_list_9.add(new BillCategory(-1, 0, group_9, "投资", "out_invest_3", "out_invest_d_3", "out_invest_w_3"));

        childList_1.add(childList_list_9);

        // Last group. Its six entries skip the 6 and 7 suffixes in their string values; those two
        // are the values of the 借出 and 还债 entries deleted in the existing-data branch above.
        String group_10 = "人情";
        groupList_1.add(group_10);
        List<BillCategory> childList_list_10 = new ArrayList<BillCategory>();
        childList_list_10.add(new BillCategory(-1, 1, group_10, "送礼", "out_renqin_1", "out_renqin_d_1", "out_renqin_w_1"));
        childList_list_10.add(new BillCategory(-1, 0, group_10, "赠予", "out_renqin_2", "out_renqin_d_2", "out_renqin_w_2"));
        childList_list_10.add(new BillCategory(-1, 1, group_10, "请客", "out_renqin_3", "out_renqin_d_3", "out_renqin_w_3"));
        childList_list_10.add(new BillCategory(-1, 0, group_10, "孝敬", "out_renqin_4", "out_renqin_d_4", "out_renqin_w_4"));
        childList_list_10.add(new BillCategory(-1, 0, group_10, "慈善", "out_renqin_5", "out_renqin_d_5", "out_renqin_w_5"));
        childList_list_10.add(new BillCategory(-1, 0, group_10, "丢失", "out_renqin_8", "out_renqin_d_8", "out_renqin_w_8"));
        childList_1.add(childList_list_10);

        // 排序序号在所有分组间连续递增
        int sort = 0;
        // Walks the groups in the order they were added: 餐饮, 交通, 购物, 物业, 娱乐, 医教, 投资, 人情.
        for (int i = 0; i < groupList_1.size(); i++) {
            // Each group's MainCategory row is inserted before its children, with kind -1 and a
            // second argument of 0 for every group.
            MainCategory billMainCategory = new MainCategory(groupList_1.get(i), 0, -1);
            database.insertMainCategory(billMainCategory);
            List<BillCategory> billCategories = childList_1.get(i);
            for (int j = 0; j < billCategories.size(); j++) {
                // sort + j keeps numbering across groups: 餐饮 (8 items) takes 0..7, 交通 (13) takes
                // 8..20, 购物 (11) takes 21..31, and so on, until 人情 ends at 61.
                billCategories.get(j).setSortOrder(sort + j);
                database.insertCategory(billCategories.get(j));
            }
            // Advances the offset by the size of the group just inserted. For example, after 餐饮 it
            // goes from 0 to 8, and after 交通 from 8 to 21.
            sort += billCategories.size();
        }
    }
}
