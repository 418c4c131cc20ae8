/*
 * Background load of the dialog's child categories: doInBackground queries categoryDao by
 * owner.type off the main thread, and onPostExecute, on the main thread, replaces the owner's
 * adapter and the list contents.
 */
package com.velrito.jsq.wiget;

import android.os.AsyncTask;

import java.util.List;

// Referenced classes of package com.velrito.jsq.wiget:
//            DecorationChildDialog

class LoadChildrenTask extends AsyncTask {

    final DecorationChildDialog owner;

    LoadChildrenTask(DecorationChildDialog d) {
        owner = d;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadCategories((Void[]) aobj);
    }

    @Override
    protected void onPostExecute(Object data) {
        updateList((List) data);
    }

    protected List loadCategories(Void... avoid) {
        return owner.categoryDao.getCategoryChildrenByKey(owner.type);
    }

    protected void updateList(List data) {
        owner.adapter = new ChildAdapter(owner, data, owner.context);
        owner.listView.setAdapter(owner.adapter);
        // After an add, selects the last row; with 3 items that is position 2.
        if (owner.scrollToLast) {
            owner.listView.setSelection(data.size() - 1);
        }
    }
}
