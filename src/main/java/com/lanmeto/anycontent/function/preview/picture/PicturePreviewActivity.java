/*
 * Full-screen picture preview of a library file. It loads the picture from a cached local copy
 * when one exists, or else from a URL fetched through PreviewClient, and decodes GIF files as
 * animations. initData reads the file info from the intent extras, or from saved state when there
 * are none, then calls start. It counts one view through LibFileReadersModel only on a fresh
 * launch. onSaveInstanceState stores both parcelables so a recreated screen can load the picture
 * again, and the Glide listeners hide the progress bar whether loading succeeds or fails.
 */
package com.lanmeto.anycontent.function.preview.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.client.CloudPost.PreviewClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.util.CloudPostCacheUtil;
import com.lanmeto.anycontent.function.preview.model.LibFileReadersModel;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import uk.co.senab.photoview.PhotoView;

public class PicturePreviewActivity extends BaseActivity {

	/**
	 * These views are filled by ViewUtils.inject in initData and are null until that call runs.
	 */
	@ViewInject(R.id.iv_photo)
	private PhotoView iv_photo;
	@ViewInject(R.id.pb_progressBar)
	private ProgressBar pb_progressBar;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	private boolean isRestart = false;
	private PreviewClient mPreviewClient;
	private LibFileInfo mFileInfo;
	private PostLibraryInfo mPostLibraryInfo;
	private CloudPostCacheUtil mCacheUtil;
	
	private LibFileReadersModel readerModel;
	// 本Class的key值
	private static final String KEY_FILE = "file";
	private static final String KEY_POST_FILE = "postLibraryInfo";

	/**
	 * 点击事件
	 * 
	 * @param paramView
	 */
	@OnClick(R.id.ll_back)
	public void onClickView(View paramView) {
		switch (paramView.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;

		}
	}

	/**
	 * The extras keys must match the ones initData reads, or the screen opens showing the error
	 * image.
	 */
	public static Intent newIntent(Context context, LibFileInfo file,
			PostLibraryInfo postLibraryInfo) {
		Intent intent = new Intent(context, PicturePreviewActivity.class);
		Bundle args = new Bundle();
		args.putParcelable(KEY_FILE, file);
		args.putParcelable(KEY_POST_FILE, postLibraryInfo);
		intent.putExtras(args);
		return intent;
	}

	@Override
	public View initView() {
		View view = View
				.inflate(mContext, R.layout.activity_picturepreview, null);

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Must run before any view field is used, including in start.
		ViewUtils.inject(this);
		Bundle extras = null;

		if (getIntent() != null) {
			extras = getIntent().getExtras();
		}

		// Saved state is used only when the intent has no extras. Any saved state marks the
		// screen as restarted.
		if (savedInstanceState != null) {
			isRestart = true;
		}
		if (extras == null && savedInstanceState != null) {
			extras = savedInstanceState;
		}
		if (extras != null) {
			mFileInfo = extras.getParcelable(KEY_FILE);
			mPostLibraryInfo = extras.getParcelable(KEY_POST_FILE);
			start();
		} else {
			// With no file info, start is not called; only the error image and a toast are shown.
			Glide.with(this)
					.load(R.drawable.img_preview_error)
					.dontAnimate()
					.into(iv_photo);
			CustomToast.makeText(mContext,
					R.string.toast_picture_notpreview, 1000);
		}
		// No view is counted when the screen is restored from saved state. addNewFileReader
		// ignores a null mFileInfo.
		if(!isRestart){
			readerModel = new LibFileReadersModel(mContext);
			readerModel.addNewFileReader(mFileInfo);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(KEY_FILE, mFileInfo);
		outState.putParcelable(KEY_POST_FILE, mPostLibraryInfo);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		backActivityAnimation();
	}

	@Override
	protected void onDestroy() {
		// Clearing mFileInfo makes pending PreviewClient callbacks return early instead of
		// touching this screen.
		mFileInfo = null;
		mPostLibraryInfo = null;
		mCacheUtil = null;
		super.onDestroy();
	}

	private void start() {
		tv_title.setText(mFileInfo.file_name);
		pb_progressBar.setVisibility(View.VISIBLE);
		// The cache helper and client are created lazily and reused if start runs again.
		mCacheUtil = mCacheUtil == null ? new CloudPostCacheUtil(mContext)
				: mCacheUtil;
		boolean isDownloaded = mCacheUtil.isCacheFileExist(mFileInfo,
				mPostLibraryInfo);
		// A cached copy is loaded from its local path without a network request.
		if (isDownloaded) {
			String path = mCacheUtil.getCacheFilePath(mFileInfo,
					mPostLibraryInfo);
			showPicture(path);
		} else {
			mPreviewClient = mPreviewClient == null ? new PreviewClient(
					mContext) : mPreviewClient;
			mPreviewClient.getPictureUrl(mFileInfo.guid,
					new PreviewClient.OnGetPictureUrlCallBack() {

						@Override
						public void onSuccess(String url) {
							// A null mFileInfo means the screen has already been destroyed.
							if (mFileInfo == null) {
								return;
							}
							showPicture(url);
						}

						@Override
						public void onFailure(ErrorInfo error) {
							if (mFileInfo == null) {
								return;
							}
							CustomToast.makeText(mContext, error.errorMsg,
									1000);
							// A null URI shows the error image and hides the progress bar.
							showPicture(null);
						}

					});
		}
	}

	private RequestListener<String, GlideDrawable> mRequestListener = new RequestListener<String, GlideDrawable>() {
		@Override
		public boolean onException(Exception e, String model,
				Target<GlideDrawable> target, boolean isFirstResource) {
			pb_progressBar.setVisibility(View.INVISIBLE);
			// Returning false lets Glide continue its default handling, which shows the error
			// drawable or the loaded image.
			return false;
		};

		@Override
		public boolean onResourceReady(GlideDrawable resource, String model,
				Target<GlideDrawable> target, boolean isFromMemoryCache,
				boolean isFirstResource) {
			pb_progressBar.setVisibility(View.INVISIBLE);
			return false;
		}
	};

	private RequestListener<String, GifDrawable> mGifRequestListener = new RequestListener<String, GifDrawable>() {
		@Override
		public boolean onException(Exception e, String model,
				Target<GifDrawable> target, boolean isFirstResource) {
			pb_progressBar.setVisibility(View.INVISIBLE);
			return false;
		};

		@Override
		public boolean onResourceReady(GifDrawable resource, String model,
				Target<GifDrawable> target, boolean isFromMemoryCache,
				boolean isFirstResource) {
			pb_progressBar.setVisibility(View.INVISIBLE);
			return false;
		}
	};

	private void showPicture(String imageUri) {
		// No listener is attached in this branch, so the progress bar is hidden directly.
		if (imageUri == null) {
			Glide.with(this)
					.load(R.drawable.img_preview_error)
					.dontAnimate()
					.into(iv_photo);
			pb_progressBar.setVisibility(View.INVISIBLE);
		} else {
			// The extension test ignores case, so "photo.GIF" takes the animated path.
			if (SdcardFileUtil.getExtensionName(mFileInfo.file_name)
					.compareToIgnoreCase("gif") == 0) {
				// SOURCE disk caching keeps the original bytes, which GIF decoding needs to
				// animate.
				Glide.with(this)
						.load(imageUri)
						.asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.placeholder(R.drawable.img_preview_placeholder)
						.error(R.drawable.img_preview_error).dontAnimate()
						.listener(mGifRequestListener)
						.into(iv_photo);
			} else {
				// Other formats load as static drawables, with the same placeholder and error
				// images.
				Glide.with(this)
						.load(imageUri)
						.placeholder(R.drawable.img_preview_placeholder)
						.error(R.drawable.img_preview_error).dontAnimate()
						.listener(mRequestListener)
						.into(iv_photo);
			}
		}
	}
}
