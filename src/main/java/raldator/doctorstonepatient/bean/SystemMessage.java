package raldator.doctorstonepatient.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * A system notification kept for a user (greenDAO entity); createAt in milliseconds.
 */
@Entity
public class SystemMessage {
    @Id(autoincrement = true)
    private Long id;
    private String content;
    @NotNull
    private long createAt;
    @NotNull
    private int userId;

    @Generated
    public SystemMessage(Long id, String content, long createAt, int userId) {
        this.id = id;
        this.content = content;
        this.createAt = createAt;
        this.userId = userId;
    }

    @Generated
    public SystemMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
