/*
 * Plain data holder for a doctors' work group: name names the group itself, while groupName and
 * groupAvatar describe its IM group. It implements Serializable, so a whole instance can be put
 * into an Intent extra or a Bundle and read back on another screen.
 */
package raldator.doctorstonepatient.bean;

import java.io.Serializable;

/**
 * A doctors' work group (department) with its IM group.
 */
public class WorkGroup implements Serializable {
    private int id;
    private String name;
    private String groupName;
    private String groupAvatar;
    /**
     * Kept as free text; nothing here limits which values it may hold.
     */
    private String type;
    private String belongingHospitalShortName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBelongingHospitalShortName() {
        return belongingHospitalShortName;
    }

    public void setBelongingHospitalShortName(String belongingHospitalShortName) {
        this.belongingHospitalShortName = belongingHospitalShortName;
    }
}
