/*
 * Describes an image after upload: the fields copied from an EditedImageData plus the width and
 * height the server reported.
 */
package com.brivazo.uni.basebiz.image;

import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

public class UploadedImageData extends EditedImageData {
	public int w;
	public int h;
	public UploadedImageData() {
	}

	public UploadedImageData(EditedImageData imageData) {
		// Copies only the four path and link fields; w and h stay 0 until setResult runs.
		imagePathUpload = imageData.imagePathUpload;
		imageLinkUpload = imageData.imageLinkUpload;
		imagePathEdited = imageData.imagePathEdited;
		imagePathOriginal = imageData.imagePathOriginal;
	}

	/**
	 * Overwrites link and path with the server's values, so an object passed to this method
	 * afterwards describes the uploaded copy.
	 */
	public void setResult(UploadImageData uploadImageData) {
		w = uploadImageData.getResult().getW();
		h = uploadImageData.getResult().getH();
		imageLinkUpload = uploadImageData.getResult().getLink();
		imagePathUpload = uploadImageData.getResult().getPath();
	}
}
