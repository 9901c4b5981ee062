/*
 * Holds an ab only weakly so it can still be collected; run calls u() on it, or just logs a
 * message once it is gone.
 */
package com.google.ads;

import java.lang.ref.WeakReference;

public final class s implements Runnable {
  private WeakReference a;

  public s(ab ad) {
    this.a = new WeakReference(ad);
  }

  @Override
  public final void run() {
    ab ad = (ab)this.a.get();
    if (ad == null)
      com.google.ads.util.d.a("The ad must be gone, so cancelling the refresh timer.");
    else
      ad.u();
  }
}
