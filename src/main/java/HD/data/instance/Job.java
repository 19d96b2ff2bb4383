/*
 * Holds one profession's level, experience, description and counts of learned and learnable active
 * and passive skills as plain settable fields. Only the name is derived: when none was set it
 * comes from the JobData table keyed by this job's id. print writes every field on a single
 * console line, mainly as a readable dump of the current values.
 */
package HD.data.instance;

import HD.data.JobData;

/**
 * 职业
 */
public class Job {
    
    /**
     * Key passed to JobData.getName when no explicit name is stored, so it must be set before
     * getName is relied on.
     */
    private int id;
    private String name;
    /** 等级 */
    private int level;
    /** 当前经验 */
    private int exp;
    /** 下级经验 */
    private int nextexp;
    /** 说明 */
    private String explain;
    /** 已学会主动技能数量 */
    private int initiativeSkillAmount;
    /** 可学会主动技能总数 */
    private int initiativeSkillLimit;
    /** 已学会被动技能数量 */
    private int passiveSkillAmount;
    /** 可学会被动技能总数 */
    private int passiveSkillLimit;
    
    
    public void setName(String name) {
        this.name = name;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public void setExp(int exp) {
        this.exp = exp;
    }
    public void setNextexp(int nextexp) {
        this.nextexp = nextexp;
    }
    public void setExplain(String explain) {
        this.explain = explain;
    }
    public void setInitiativeSkillAmount(int initiativeSkillAmount) {
        this.initiativeSkillAmount = initiativeSkillAmount;
    }
    public void setInitiativeSkillLimit(int initiativeSkillLimit) {
        this.initiativeSkillLimit = initiativeSkillLimit;
    }
    public void setPassiveSkillAmount(int passiveSkillAmount) {
        this.passiveSkillAmount = passiveSkillAmount;
    }
    public void setPassiveSkillLimit(int passiveSkillLimit) {
        this.passiveSkillLimit = passiveSkillLimit;
    }
    /**
     * An explicitly set name always wins; a null name (never set, or set to null) falls back to
     * the table, e.g. id 3 with no name returns JobData.getName(3).
     */
    public String getName() {
        if (name == null) {
            return JobData.getName(id);
        } else {
            return name;
        }
    }
    public int getId() {
        return id;
    }
    public int getLevel() {
        return level;
    }
    public int getExp() {
        return exp;
    }
    public int getNextexp() {
        return nextexp;
    }
    public String getExplain() {
        return explain;
    }
    public int getInitiativeSkillAmount() {
        return initiativeSkillAmount;
    }
    public int getInitiativeSkillLimit() {
        return initiativeSkillLimit;
    }
    public int getPassiveSkillAmount() {
        return passiveSkillAmount;
    }
    public int getPassiveSkillLimit() {
        return passiveSkillLimit;
    }
    
    
    /**
     * Fields are labelled and separated by two spaces; the name goes through getName so the table
     * fallback shows, while an unset explain prints as "null" through string concatenation.
     */
    public void print() {
        StringBuffer tmpJob = new StringBuffer();
        tmpJob.append("名称：" + getName()).append("  ");
        tmpJob.append("编号：" + id).append("  ");
        tmpJob.append("等级：" + level).append("  ");
        tmpJob.append("当前经验：" + exp).append("  ");
        tmpJob.append("下级经验：" + nextexp).append("  ");
        tmpJob.append("说明：" + explain).append("  ");
        tmpJob.append("已学会主动技能数量：" + initiativeSkillAmount).append("  ");
        tmpJob.append("可学会主动技能总数：" + initiativeSkillLimit).append("  ");
        tmpJob.append("已学会被动技能数量：" + passiveSkillAmount).append("  ");
        tmpJob.append("可学会被动技能总数：" + passiveSkillLimit);
        System.out.println(tmpJob.toString());
    }

}
