package com.brivazo.uni.biz.multimedia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellano.model.MGBaseData;

/**
 * The answer to the upload-URL request of a video: where to send the file (upload_url) and the
 * unique id the video is known by once it is there (video_unique). Travels to UploadService and
 * back to the receiver as a parcel.
 */
public class MGVideoUploadData extends MGBaseData implements Parcelable {

	private Result result;

	public MGVideoUploadData() {
	}

	private MGVideoUploadData(Parcel in) {
		status.code = in.readInt();
		status.msg = in.readString();
		result = in.readParcelable(Result.class.getClassLoader());
	}

	public Result getResult() {
		return result;
	}

	public static class Result implements Parcelable {
		private String upload_url;
		private String video_unique;

		public Result() {
		}

		private Result(Parcel in) {
			upload_url = in.readString();
			video_unique = in.readString();
		}

		public String getUpload_url() {
			return upload_url;
		}

		public String getVideo_unique() {
			return video_unique;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(upload_url);
			dest.writeString(video_unique);
		}

		public static final Creator<Result> CREATOR = new Creator<Result>() {
			@Override
			public Result createFromParcel(Parcel in) {
				return new Result(in);
			}

			@Override
			public Result[] newArray(int size) {
				return new Result[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status.code);
		dest.writeString(status.msg);
		dest.writeParcelable(result, flags);
	}

	public static final Creator<MGVideoUploadData> CREATOR = new Creator<MGVideoUploadData>() {
		@Override
		public MGVideoUploadData createFromParcel(Parcel in) {
			return new MGVideoUploadData(in);
		}

		@Override
		public MGVideoUploadData[] newArray(int size) {
			return new MGVideoUploadData[size];
		}
	};
}
