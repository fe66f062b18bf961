package raldator.doctorstonepatient.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的登录 token（greenDAO 实体）
 */
@Entity
public class Token {
    @Id(autoincrement = true)
    private Long id;
    private String token;

    @Generated
    public Token(Long id, String token) {
        this.id = id;
        this.token = token;
    }

    @Generated
    public Token() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
