/*
 * Enumerates point-earning actions, each pairing a code string with a Chinese display label. In
 * all 14 entries the code string is spelled exactly like the constant's own name, so getCode()
 * yields the same text as name(). The fields are set only by the constructor and exposed through
 * the two getters.
 */
package raldator.doctorstonepatient.constant;

public enum  PointType {
    /**
     * 注册完善个人信息
     */
    PZCWSGRXX("PZCWSGRXX", "注册完善个人信息"),
    /**
     * 绑定专属医生
     */
    PBDZSYS("PBDZSYS", "绑定专属医生"),
    /**
     * 初次登陆
     */
    CCDL("CCDL", "初次登陆"),
    /**
     * 上传病历资料
     */
    PSCBLZL("PSCBLZL", "上传病历资料"),
    /**
     * 下药品预定订单
     */
    PXYPYDDD("PXYPYDDD", "下药品预定订单"),
    /**
     * 发起快速问诊
     */
    PFQKSWZ("PFQKSWZ", "发起快速问诊"),
    /**
     * 查看咨询建议
     */
    PCKZXJY("PCKZXJY", "查看咨询建议"),
    /**
     * 回复问诊表单
     */
    PHFWZBD("PHFWZBD", "回复问诊表单"),
    /**
     * 报名参加患教会或活动
     */
    PBMCJHJHORHD("PBMCJHJHORHD", "报名参加患教会/活动"),
    /**
     * 查阅文章
     */
    PCYWZ("PCYWZ", "查阅文章"),
    /**
     * 点赞/评论/分享文章
     */
    PDZORPLORFXWZ("PDZORPLORFXWZ", "点赞/评论/分享文章"),
    /**
     * 签到
     */
    PQD("PQD", "签到"),
    /**
     * 患者分享APP
     */
    PFXAPP("PFXAPP", "患者分享APP"),
    /**
     * 新增绑定患者
     */
    DXZBDHZ("DXZBDHZ", "新增绑定患者");

    /**
     * Enum constructors run once per constant when the class loads; each call stores the pair
     * given in that constant's declaration.
     */
    PointType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Not final, but nothing in the enum reassigns code or name after construction.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    /**
     * Returns the human-readable label, such as "签到" for PQD, not the enum's name().
     */
    public String getName() {
        return name;
    }

}
