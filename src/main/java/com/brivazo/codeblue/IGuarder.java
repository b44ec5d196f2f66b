package com.brivazo.codeblue;

import android.os.Parcelable;

/**
 * What the app hands the guarder about itself; it travels to the repair service in the intent.
 */
public interface IGuarder extends Parcelable {
}
