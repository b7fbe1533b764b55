/*
 * Receives an avatar bitmap from Glide and draws it, the invite code and a days-since-install
 * count onto a mutable copy of a background drawable. It then shares the result through
 * ShareToWeChatUtils, using an app id read from config. Every position is a fraction of the
 * background's width or height, so the layout scales with the drawable. A failed avatar load only
 * shows a toast.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.cn.wxapi.ShareToWeChatUtils;

public final class ShareImageTarget extends SimpleTarget<Bitmap> {
	final InvitePresenter presenter;
	final int shareType;

	public ShareImageTarget(InvitePresenter invitePresenter, int i) {
		this.presenter = invitePresenter;
		this.shareType = i;
	}

	@Override
	public final void onLoadFailed(Exception exception, Drawable drawable) {
		Toast.makeText(InvitePresenter.getActivity(presenter), R.string.b_i, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
		Intrinsics.checkParameterIsNotNull(bitmap, "resource");
		Intrinsics.checkParameterIsNotNull(glideAnimation, "glideAnimation");
		InvitePresenter invitePresenter = presenter;
		Intrinsics.checkParameterIsNotNull(bitmap, "avatar");
		// decodeResource yields an immutable bitmap, so copy(..., true) makes a mutable RGB_565
		// one that the Canvas can draw on.
		Bitmap copy = BitmapFactory.decodeResource(invitePresenter.activity.getResources(), R.drawable.azw).copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(copy);
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Avatar square: left at 4.7% of width, top at 85.2% of height, side 10.6% of width. For a
		// 1000x2000 background this gives Rect(47, 1704, 153, 1810).
		int i = (int) (((float) width) * 0.047f);
		int i2 = (int) (((float) height) * 0.852f);
		int i3 = (int) (((float) width) * 0.106f);
		Rect rect2 = new Rect(i, i2, i + i3, i3 + i2);
		// rect covers the whole avatar, so drawBitmap scales it into rect2.
		canvas.drawBitmap(ViewUtils.toCircleBitmap(bitmap), rect, rect2, paint);
		paint.setColor(ContextCompat.getColor(HSApplication.getContext(), R.color.wi));
		paint.setTextSize(ViewUtils.dpToPx(12.7f));
		paint.setTextAlign(Paint.Align.CENTER);
		String string = HSApplication.getContext().getString(R.string.b6p);
		AccountAgency accountAgency = AccountAgency.getInstance();
		Intrinsics.checkExpressionValueIsNotNull(accountAgency, "AccountAgency.getInstance()");
		String inviteCode = accountAgency.getInviteCode();
		Canvas canvas2 = canvas;
		// Label followed by the invite code, centred horizontally at 27.3% of the height.
		canvas2.drawText(string + inviteCode, ((float) width) / 2.0f, ((float) height) * 0.273f, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(ViewUtils.dpToPx(14.0f));
		paint.setFakeBoldText(true);
		paint.setColor(ContextCompat.getColor(HSApplication.getContext(), R.color.wh));
		String string2 = HSApplication.getContext().getString(R.string.be9);
		float f = ((float) width) * 0.176f;
		float f2 = ((float) height) * 0.877f;
		canvas.drawText(string2, f, f2, paint);
		Rect rect3 = new Rect();
		// Measured after the size and bold changes, so width2 matches the drawn label and marks
		// where it ends at f + width2.
		paint.getTextBounds(string2, 0, string2.length(), rect3);
		int width2 = rect3.width();
		Context context = HSApplication.getContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(HSApplication.getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// rethrow itself throws the NameNotFoundException unchanged. The throw keyword only
			// tells the compiler that packageInfo is never used unassigned on this path.
			throw ShareImageTarget.<RuntimeException>rethrow(e);
		}
		// Whole days since install plus one, so the install day counts as day 1. For example, 36
		// hours after install gives 0 + 1 = 1, and 50 hours gives 2 + 1 = 3.
		long j = ((System.currentTimeMillis() - packageInfo.firstInstallTime) / 86400000) + 1;
		// The second label shifts right as the day number gets more digits. Width 1000 and j = 12
		// give 465 + 2 * 21 = 507.
		float length = (((float) width) * 0.465f) + (((float) String.valueOf(j).length()) * 0.021f * ((float) width));
		paint.setColor(ContextCompat.getColor(HSApplication.getContext(), R.color.wh));
		canvas2.drawText(HSApplication.getContext().getString(R.string.be_), length, f2, paint);
		canvas2.drawText(HSApplication.getContext().getString(R.string.bea), f, ((float) height) * 0.904f, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(ContextCompat.getColor(HSApplication.getContext(), R.color.k5));
		// Centres the number between the end of the first label and the start of the second. With
		// f = 176, width2 = 200 and length = 507, x = (376 + 507) / 2 = 441.5.
		canvas2.drawText(String.valueOf(j), (f + width2 + length) / 2.0f, f2, paint);
		Intrinsics.checkExpressionValueIsNotNull(copy, "bitmap");
		String appId = DefaultConfig.optString("", new String[]{"Application", "WeChat", "AppID"});
		ShareToWeChatUtils.INSTANCE.shareImage(InvitePresenter.getActivity(presenter), this.shareType, appId, copy);
		try {
			Context context2 = HSApplication.getContext();
			Intrinsics.checkExpressionValueIsNotNull(context2, "HSApplication.getContext()");
			// getApplicationInfo throws NameNotFoundException for a package that is not installed.
			// The catch shows the same toast as a null result.
			if (context2.getPackageManager().getApplicationInfo("com.tencent.mm", 128) == null) {
				Toast.makeText(InvitePresenter.getActivity(presenter), R.string.b6x, Toast.LENGTH_SHORT).show();
			} else {
				ShareToWeChatUtils.INSTANCE.onShareSucceed();
			}
		} catch (Exception unused) {
			Toast.makeText(InvitePresenter.getActivity(presenter), R.string.b6x, Toast.LENGTH_SHORT).show();
		} finally {
			// Runs on every path after the share call, so the composed bitmap cannot be used once
			// this method returns.
			copy.recycle();
		}
	}

	// Rethrows a checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
