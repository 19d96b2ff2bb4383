/*
 * Holds one task target: its name, the goal count in limit, the count done in amount, and a
 * transfer flag.
 */
package HD.data.instance;

/**
 * 任务目标：名称、目标数量、已完成数量，以及能否直接传送到目标处。
 */
public class TaskTarget {
	private String name;
	/** 目标数量 */
	private int limit;
	/** 已完成数量 */
	private int amount;
	/** 可传送 */
	private boolean transfer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setTransfer(boolean transfer) {
		this.transfer = transfer;
	}
}
