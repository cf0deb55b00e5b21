/*
 * Can list image files from the device's external media store. _getImagesFromSDCard queries
 * MediaStore on a new thread, logs each image's file path and closes the cursor. Nothing is
 * returned or displayed, and onCreate does not start it.
 */
package com.lanmeto.anycontent;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

public class ANUploadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	@Override
	void iniView() {

	}

	//读取手机中的图片
	protected void _getImagesFromSDCard() throws Exception {

		new Thread(new Runnable() {
			public void run() {

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = ANUploadActivity.this
						.getContentResolver();

				// A null selection and null sort order fetch every image row in provider order; of
				// the requested columns, only DATA is read.
				Cursor cursor = mContentResolver
						.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID,
										MediaStore.Images.Media.DISPLAY_NAME,
										MediaStore.Images.Media.DATA,
										MediaStore.Images.Media.SIZE },
								null, null, null);

				// The query may return null, in which case nothing is logged.
				if (cursor != null) {

					while (cursor.moveToNext()) {

						String path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));

						Log.i("ahha图片路径 ", path);
					}
					
					cursor.close();
				}
			}
		}).start();

	}

}
