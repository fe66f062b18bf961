/*
 * Holds the app's custom permission names as string constants so code can refer to them by field.
 */
package raldator.doctorstonepatient;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "raldator.doctorstonepatient.permission.MIPUSH_RECEIVE";
    /**
     * 自定义的权限
     */
    public static final String doctorstonepatient = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.raldator.doctorstonepatient";
  }
}
