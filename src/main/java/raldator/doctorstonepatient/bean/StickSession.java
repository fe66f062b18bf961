package raldator.doctorstonepatient.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * @Description: 置顶会话实体
 */
@Entity
public class StickSession {
    @Id(autoincrement = true)
    private Long id;
    @NotNull
    private String HXId;
    @NotNull
    private boolean isStick;

    @Generated(hash = 1335935049)
    public StickSession(Long id, @NotNull String HXId, boolean isStick) {
        this.id = id;
        this.HXId = HXId;
        this.isStick = isStick;
    }

    @Generated(hash = 2089550277)
    public StickSession() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHXId() {
        return HXId;
    }

    public void setHXId(String HXId) {
        this.HXId = HXId;
    }

    public boolean getIsStick() {
        return isStick;
    }

    public void setIsStick(boolean isStick) {
        this.isStick = isStick;
    }
}
