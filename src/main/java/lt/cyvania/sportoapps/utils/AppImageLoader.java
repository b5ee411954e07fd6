/*
 * Loads images from URLs into one or more ImageViews without blocking the UI thread. displayImage
 * first checks the in-memory cache; on a miss it shows a loader or stub resource and submits a
 * PhotosLoader to a fixed pool of worker threads. The worker reads the file cache or downloads
 * into it, decodes a downsampled bitmap, stores it in memory and posts a BitmapDisplayer to the UI
 * thread. mImageViews records the latest URL asked for by each view, and both the worker and the
 * displayer check it so a reused view never gets an outdated image.
 */
package lt.cyvania.sportoapps.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loader methods for caching images and viewing them nicely
 */
public class AppImageLoader {
    public static final String TAG = AppImageLoader.class.getSimpleName();

    /**
     * Both timeouts are in milliseconds, 30 seconds each, applied to the HTTP connection in
     * getBitmap.
     */
    protected static final int CONNECTION_READ_TIMEOUT = 30 * 1000;
    protected static final int CONNECTION_WAIT_TIMEOUT = 30 * 1000;
    protected final static int THREAD_POOL_SIZE = 5;
    /**
     * decodeFile keeps halving the image while both halved sides stay at or above this many
     * pixels.
     */
    protected final static int REQUIRED_SCALE_SIZE = 256;

    protected AppMemoryCache mMemoryCache = new AppMemoryCache();
    protected AppFileCache mFileCache;
    /**
     * Weak keys let views that are no longer referenced drop out. The map is synchronized because
     * workers read it while the UI thread writes it.
     */
    private Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    protected ExecutorService mExecutorService;

    /**
     * Drawable and animation resource ids. Each one is used only when it is greater than zero, so
     * -1 means none.
     */
    public int mLoader = -1;
    public int mLoaderAnim = -1;
    public int mStub = -1;

    protected Context context;

    /**
     * Each instance creates its own pool of THREAD_POOL_SIZE threads and its own file cache over
     * the given context.
     */
    public AppImageLoader(Context context, int loader, int loaderAnim, int stub) {
        this.context = context;
        this.mLoader = loader;
        this.mLoaderAnim = loaderAnim;
        this.mStub = stub;
		this.mFileCache = new AppFileCache(context);
        this.mExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	}

    public AppImageLoader(Context context) {
        this(context, -1, -1, -1);
    }

    public AppImageLoader(Context context, int stub) {
        this(context, -1, -1, stub);
    }

    /**
     * The stub is stored in the field, so it also applies to every later call on this loader.
     */
    public void displayImage(String imageURL, ImageView view, int stub) {
        this.mStub = stub;

        this.displayImage(imageURL, view);
    }

	public void displayImage(String imageURL, ImageView... views) {
        // If null is set or empty
        if (views == null || views.length == 0) {
            return;
        }

        // The literal text "null", in any case, is treated like a missing URL, and the views get
        // the stub if one is set.
        if (imageURL != null && !imageURL.equalsIgnoreCase("null")) {
            for (ImageView view : views) {
                // Each view is tagged with this URL before any lookup. A later call for the same
                // view overwrites the tag, which lets pending loads for the old URL be discarded.
                this.mImageViews.put(view, imageURL);
            }

			// On a cache hit the bitmap is set right away on the calling thread, and no worker
			// runs.
			Bitmap bitmap = this.mMemoryCache.get(imageURL);

			if (bitmap != null) {
                for (ImageView view : views) {
                    view.setImageBitmap(bitmap);
                }
			} else {
				// A miss queues one background job for all the views. The loader resource, with an
				// optional endless animation, wins over the stub as the placeholder.
				this.queuePhoto(imageURL, views);

                if (this.mLoader > 0) {
                    // Not ignoring. Set a loader
                    for (ImageView view : views) {
                        view.setImageResource(this.mLoader);

                        // Start loading animation
                        if (this.mLoaderAnim > 0) {
                            Animation animation = AnimationUtils.loadAnimation(this.context, this.mLoaderAnim);
                            animation.setRepeatCount(Animation.INFINITE);
                            view.startAnimation(animation);
                        }
                    }
                } else if (this.mStub > 0) {
                    for (ImageView view : views) {
                        view.setImageResource(this.mStub);
                    }
                }
			}
		} else if (this.mStub > 0) {
            for (ImageView view : views) {
                view.setImageResource(this.mStub);
            }
        }
	}

	/**
	 * Scales the whole source bitmap into a fixed 50x50 ARGB_4444 bitmap clipped to a circle of
	 * radius 25 centred at (24.5, 24.5). Pixels outside the circle stay transparent.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		int targetWidth = 50;
		int targetHeight = 50;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(targetBitmap);

		Path path = new Path();

		path.addCircle(((float) targetWidth - 1) / 2, ((float) targetHeight - 1) / 2, Math.min(
				((float) targetWidth), ((float) targetHeight)) / 2,
				Path.Direction.CCW);

		canvas.clipPath(path);

		canvas.drawBitmap(scaleBitmapImage,
				new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage.getHeight()),
				new Rect(0, 0, targetWidth, targetHeight), null);

		return targetBitmap;
	}

	/**
	 * All views passed together share one Photo, so one download serves all of them.
	 */
	protected void queuePhoto(String url, ImageView... imageViews) {
		Photo photo = new Photo(url, imageViews);

		this.mExecutorService.submit(new PhotosLoader(photo));
	}

    /**
     * Clears caches
     */
	public void clearCache() {
		AppLog.d(TAG, "ClearCache");
		this.mMemoryCache.clear();
		this.mFileCache.clear();
	}

	/**
	 * Runs on a worker thread. The file cache is tried first, and decodeFile yields null when that
	 * file is missing or unreadable. Only then is the URL downloaded, with redirects followed,
	 * into the file cache and decoded from there. Any exception along the way is logged and ends
	 * in null.
	 */
	protected Bitmap getBitmap(String url) {
		File file = this.mFileCache.getFile(url);

		Bitmap bitmap = this.decodeFile(file);

		if (bitmap == null) {
			try {
				URL imageUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) imageUrl
						.openConnection();

				connection.setConnectTimeout(CONNECTION_WAIT_TIMEOUT);
				connection.setReadTimeout(CONNECTION_READ_TIMEOUT);
				connection.setInstanceFollowRedirects(true);

				InputStream input = connection.getInputStream();

				try {
					this.mFileCache.putFile(url, input);
				} finally {
					input.close();
				}

				file = this.mFileCache.getFile(url);

				bitmap = this.decodeFile(file);
			} catch (Exception ex) {
                AppLog.e(TAG, ex);
				bitmap = null;
			}
		}

		return bitmap;
	}

	/**
	 * Decodes in two passes. The first reads only the dimensions. Then the scale doubles while
	 * both halved sides stay at or above 256. For example, 2000x1500 becomes 1000x750 at scale 2,
	 * then 500x375 at scale 4, and stops because 250 < 256. The second pass decodes with that
	 * power-of-two sample size. An IOException gives null.
	 */
	protected Bitmap decodeFile(File f) {
		Bitmap b = null;

		try {
			BitmapFactory.Options imageOptions = new BitmapFactory.Options();

			// Decode image size
			imageOptions.inJustDecodeBounds = true;

			imageOptions.inSampleSize = 8;

			FileInputStream input = new FileInputStream(f);

			BitmapFactory.decodeStream(input, null,
					imageOptions);

			input.close();

			// Find right scale
			int width = imageOptions.outWidth;
			int height = imageOptions.outHeight;

			int scale = 1;

			while (true) {
				if (width / 2 < REQUIRED_SCALE_SIZE
						|| height / 2 < REQUIRED_SCALE_SIZE)
					break;

				// Scale by 2...
				width /= 2;
				height /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options scaledOptions = new BitmapFactory.Options();

			scaledOptions.inSampleSize = scale;

			input = new FileInputStream(f);

			b = BitmapFactory.decodeStream(input, null,
					scaledOptions);

			input.close();
		} catch (IOException e) {
		}

		return b;
	}

	/**
	 * Returns true when none of the photo's views is still tagged with its URL. If even one view
	 * still matches, the photo counts as current for all its views.
	 */
	protected boolean isViewReused(Photo photo) {
		boolean isUrlCurrent = false;

        ArrayList<ImageView> photoViews = photo.views;

        for (ImageView photoView : photoViews) {
            String tag = this.mImageViews.get(photoView);

            if (tag != null && tag.equals(photo.url)) {
                isUrlCurrent = true;
            }
        }

		return !isUrlCurrent;
	}

    /**
     * Pairs one URL with the views that requested it together. The views are copied from the
     * varargs into a list.
     */
    protected class Photo {
		public String url;

        public ArrayList<ImageView> views = new ArrayList<ImageView>();

		public Photo(String url, ImageView... views) {
			this.url = url;

            for (ImageView view : views) {
                this.views.add(view);
            }
		}
	}

    /**
     * Worker task: fetch, cache in memory, then hand off to the UI thread unless every view has
     * moved on.
     */
    protected class PhotosLoader implements Runnable {
        Photo photo;

        PhotosLoader(Photo photo) {
            this.photo = photo;
        }

        @Override
        public void run() {
            Bitmap bitmap = getBitmap(this.photo.url);

            // The bitmap is cached before the reuse check, so even a discarded load serves later
            // requests for the same URL.
            mMemoryCache.put(this.photo.url, bitmap);

            if (isViewReused(this.photo)) {
                return;
            }

            BitmapDisplayer displayer = new BitmapDisplayer(bitmap, this.photo);

            // The first view's context must be an Activity, or this cast throws. That context is
            // used only to reach its UI thread.
            Activity activity = (Activity) this.photo.views.get(0).getContext();

            activity.runOnUiThread(displayer);
        }
    }

	/**
	 * Runs on the UI thread and checks reuse again, because a view may be tagged with a new URL
	 * between posting and running.
	 */
	protected class BitmapDisplayer implements Runnable {
		Bitmap bitmap;

		Photo photo;

		public BitmapDisplayer(Bitmap bitmap, Photo photo) {
			this.bitmap = bitmap;

			this.photo = photo;
		}

		public void run() {
			if (isViewReused(this.photo)) {
				return;
			}

			// A null bitmap means the load failed, so the stub is shown if one is set.
			if (this.bitmap != null) {
                for (ImageView view : this.photo.views) {
                    view.setImageBitmap(this.bitmap);
                }
			} else if (mStub > 0) {
                for (ImageView view : this.photo.views) {
                    view.setImageResource(mStub);
                }
			}

            // Clears the endless loader animation that displayImage may have started.
            for (ImageView view : this.photo.views) {
                // Stop loading animation
                view.setAnimation(null);
            }
		}
	}
}
