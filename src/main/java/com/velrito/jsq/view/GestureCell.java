package com.velrito.jsq.view;

/**
 * One circle of the gesture lock grid. Its position, radius and id are set after construction.
 */
class GestureCell {
	/**
	 * @var x X轴坐标
	 */
	private float x;
	
	/**
	 * @var y Y轴坐标
	 */
	private float y;
	
	/**
	 * @var radius 单元格的半径
	 */
	private float radius;
	
	/**
	 * @var id 单元格的ID
	 */
	private Integer id;
	
	/**
	 * @var selected 单元格是否选中
	 */
	private boolean selected;

	final LockPatternView view;
	
	/**
	 * 构造函数
	 */
	GestureCell(LockPatternView view)
	{
		this.view = view;
	}

	/**
	 * 获取X轴坐标
	 * 
	 * @return float
	 */
	public float getX() {
		return x;
	}

	/**
	 * 设置X轴坐标
	 * 
	 * @param x
	 */
	public void setX(float x) {
		this.x = x;
	}

	/**
	 * 获取Y轴坐标
	 * 
	 * @return float
	 */
	public float getY() {
		return y;
	}

	/**
	 * 设置Y轴坐标
	 * 
	 * @param y
	 */
	public void setY(float y) {
		this.y = y;
	}

	/**
	 * 获取半径
	 * 
	 * @return float
	 */
	public float getRadius() {
		return radius;
	}

	/**
	 * 设置半径
	 * 
	 * @param r
	 */
	public void setRadius(float r) {
		radius = r;
	}

	/**
	 * 获取ID
	 * 
	 * @return Integer
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 设置ID
	 * 
	 * @param n
	 */
	public void setId(Integer n) {
		id = n;
	}

	/**
	 * 获取是否选中单元格
	 * 
	 * @return boolean
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 设置是否选中了单元格
	 * 
	 * @param flag
	 */
	public void setSelected(boolean flag) {
		selected = flag;
	}

	/**
	 * 检查坐标是否在单元格里
	 * 
	 * @param tX
	 * @param tY
	 * @return boolean
	 */
	public boolean hitTest(int tX, int tY) {
		// The test is strictly inside the circle, so a touch on the edge misses. For example, a
		// cell at (100,100) with radius 50 and a touch at (130,140) gives distance exactly 50,
		// which is not a hit.
		return Math.sqrt((tX - x) * (tX - x) + (tY - y) * (tY - y)) < radius;
	}
}
