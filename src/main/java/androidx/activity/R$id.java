/*
 * Holds one integer ID constant in a class that cannot be instantiated.
 */
package androidx.activity;

public final class R$id {
  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363103;

  private R$id() {}
}
