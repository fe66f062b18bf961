/*
 * Describes a doctor with profile text, a bookmark flag and three lists: weekly consulting slots,
 * star-page articles and plain articles. Every field is set and read only through its setter and
 * getter, with no checking or copying, so a list getter returns the same list that was set. The
 * class, both nested classes and Article all implement Serializable. A whole Doctor with its lists
 * can therefore go through Java serialization, as long as the list implementations themselves are
 * serializable.
 */
package raldator.doctorstonepatient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A doctor, as listed and as shown on the detail pages.
 */
public class Doctor implements Serializable {
    /**
     * id is a primitive int, so a doctor whose id was never set reads 0 rather than null.
     */
    private int id;
    private String nickname;
    private String avatar;
    private String mobile;
    private String hospitalName;
    private String departmentName;
    private String jobTitle;
    private String level;
    private String type;
    private String introduction;
    private String starIntro;
    private String consultingHours;
    private String reservationAnnouncement;
    /**
     * bookmarked is a primitive boolean and reads false until setBookmarked is called; its getter
     * is isBookmarked, not getBookmarked.
     */
    private boolean bookmarked;
    /**
     * Two article lists sit side by side and are filled independently: articles holds ArticlesBean
     * rows that carry a page, and doctorArticles holds the shared Article type with only an id and
     * a title.
     */
    private List<ReservationSchedulesBean> reservationSchedules;
    private List<ArticlesBean> articles;
    private List<Article> doctorArticles;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getStarIntro() {
        return starIntro;
    }

    public void setStarIntro(String starIntro) {
        this.starIntro = starIntro;
    }

    public String getConsultingHours() {
        return consultingHours;
    }

    public void setConsultingHours(String consultingHours) {
        this.consultingHours = consultingHours;
    }

    public String getReservationAnnouncement() {
        return reservationAnnouncement;
    }

    public void setReservationAnnouncement(String reservationAnnouncement) {
        this.reservationAnnouncement = reservationAnnouncement;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public List<ReservationSchedulesBean> getReservationSchedules() {
        return reservationSchedules;
    }

    public void setReservationSchedules(List<ReservationSchedulesBean> reservationSchedules) {
        this.reservationSchedules = reservationSchedules;
    }

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticlesBean> articles) {
        this.articles = articles;
    }

    public List<Article> getDoctorArticles() {
        return doctorArticles;
    }

    public void setDoctorArticles(List<Article> doctorArticles) {
        this.doctorArticles = doctorArticles;
    }

    /** A weekly consulting slot: weekday MONDAY..SUNDAY, period BEFORE_NOON/AFTER_NOON. */
    public static class ReservationSchedulesBean implements Serializable {
        /**
         * weekday and period are plain strings; nothing limits them to the values named above, so
         * checks must match the exact text, as in "MONDAY".equals(getWeekday()), which also
         * tolerates null.
         */
        private String weekday;
        private String period;

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }

    /** An article of a star doctor's page. */
    public static class ArticlesBean implements Serializable {
        /**
         * ArticlesBean repeats Article's id and title and adds page, but it is a separate type, so
         * an ArticlesBean cannot be placed in doctorArticles.
         */
        private int id;
        private String title;
        private String page;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }
}
