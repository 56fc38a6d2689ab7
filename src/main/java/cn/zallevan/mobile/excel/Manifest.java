/*
 * Declares one permission name string constant, excel, inside a nested permission class.
 */
package cn.zallevan.mobile.excel;

public final class Manifest {
  public static final class permission {
    public static final String excel = "getui.permission.GetuiService.cn.eato.mobile.excel";
  }
}
