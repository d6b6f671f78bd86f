/*
 * Keeps one static session that wraps an IImageScanModel, held in the nested Holder class.
 * newSession replaces any earlier session, closeSession drops it, and getSession returns whichever
 * session is current. getModelListener then hands back the wrapped model.
 */
package ms.frame.imagescan;

/**
 * Description:
 * 单例模式的session
 * 用于实现业务逻辑，可接收IImageScan的点击事件
 */
public class ImageScanSingleInstance {
	
	IImageScanModel mModel;

	private ImageScanSingleInstance(IImageScanModel model) {
		mModel = model;
	}

	public static ImageScanSingleInstance newSession(IImageScanModel model) {
		return Holder.newSession(model);
	}


	public static void closeSession() {
		Holder.closeSession();
	}

	public static ImageScanSingleInstance getSession(){
		return Holder.getSession();
	}

	public IImageScanModel getModelListener(){
		return mModel;
	}

	private final static class Holder {
		/**
		 * Null before the first newSession and after closeSession, so callers of getSession must
		 * handle null.
		 */
		private static ImageScanSingleInstance instance;

		public static ImageScanSingleInstance newSession(IImageScanModel model) {
			instance = null;
			instance = new ImageScanSingleInstance(model);
			return instance;
		}

		public static ImageScanSingleInstance getSession() {
			return instance;
		}

		public static void closeSession() {
			instance = null;
		}

	}
}
