/*
 * Passes a click on to onDebouncedClick only when more than 800 ms have passed since the last
 * click it let through; faster clicks are dropped.
 */
package app.update;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
   private long lastClickTime = 0;

   public abstract void onDebouncedClick(View view);

   @Override
   public final void onClick(View view) {
      long currentTime = System.currentTimeMillis();
      if (Math.abs(currentTime - lastClickTime) > 800) {
         lastClickTime = currentTime;
         onDebouncedClick(view);
      }
   }
}
