/*
 * Lazily creates one shared DaoMaster on a writable database through double-checked locking, then
 * hands out a fresh DaoSession on each getNewSession call.
 */
package raldator.doctorstonepatient.manager;

import com.raldator.greendao.gen.DaoMaster;
import com.raldator.greendao.gen.DaoSession;
import com.velritix.app.BaseApplication;

/**
 * Opens the local greenDAO database once and hands out sessions on it.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "doctorstone_patient.db";
    /**
     * volatile lets the second null check in getInstance see a fully built instance created by
     * another thread.
     */
    private static volatile GreenDaoManager mInstance;
    private final DaoMaster mDaoMaster;

    private GreenDaoManager() {
        // Needs BaseApplication.getAppContext() to be ready, so the first getInstance call must
        // come after the application is set up.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getAppContext(), DB_NAME);
        mDaoMaster = new DaoMaster(helper.getWritableDb());
    }

    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getNewSession() {
        return mDaoMaster.newSession();
    }
}
