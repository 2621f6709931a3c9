package cn.com.broadlink.tool.libs.common.gilde;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.GeneratedAppGlideModule;

import d.m.d.m_2;

import app.glide.c_2;
import app.glide.d_2;
import g.d.a.q.x.c.s;
import g.d.a.w.j_2;

import java.io.File;

/**
 * Static entry points to the app's image loader and its typed request builders.
 */
public final class GlideApp {

  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    c_2.g();
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(c_2 glide) {
    // Uses the same class lock as the other init, so the check, tear-down and install happen as
    // one step.
    synchronized (c_2.class) {
      // drop any previous instance before installing the given one
      if (c_2.j != null) {
        c_2.g();
      }
      c_2.j = glide;
    }
  }

  @SuppressLint("VisibleForTests")
  public static void init(Context context, d_2 builder) {
    // The module is looked up before taking the lock, so the lock covers only the check, tear-down
    // and build.
    GeneratedAppGlideModule module = c_2.b(context);
    synchronized (c_2.class) {
      // drop any previous instance before building a new one
      if (c_2.j != null) {
        c_2.g();
      }
      c_2.f(context, builder, module);
    }
  }

  public static c_2 get(Context context) {
    return c_2.a(context);
  }

  /**
   * Each cast throws ClassCastException if the returned request manager is not a GlideRequests.
   */
  public static GlideRequests with(Context context) {
    return (GlideRequests) c_2.i(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) c_2.e(activity).e(activity);
  }

  public static GlideRequests with(m_2 activity) {
    return (GlideRequests) c_2.k(activity);
  }

  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) c_2.e(fragment.getContext()).h(fragment);
  }

  @Deprecated
  public static GlideRequests with(android.app.Fragment fragment) {
    return (GlideRequests) c_2.e(fragment.getActivity()).f(fragment);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) c_2.j(view);
  }

  /**
   * Without a name, uses the "image_manager_disk_cache" directory.
   */
  public static File getPhotoCacheDir(Context context) {
    return c_2.d(context, "image_manager_disk_cache");
  }

  public static File getPhotoCacheDir(Context context, String cacheName) {
    return c_2.d(context, cacheName);
  }

  @SuppressLint("VisibleForTests")
  public static void enableHardwareBitmaps() {
    s state = s.a();
    j_2.a();
    state.f.set(true);
  }

}
