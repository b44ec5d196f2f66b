/*
 * Builds one shareable card bitmap from a QR code for a URL and a snapshot of a given view. The QR
 * bitmap is wrapped in an RxJava Observable, then two map steps on the Android main thread run in
 * turn. The first step draws rootView into a bitmap and pairs it with the QR image. The second
 * step puts both into an inflated footer layout, lays that out at screen width and draws it into
 * the final bitmap. Any exception in either step is printed and leads to a null bitmap being
 * emitted.
 */
package com.brivazo.uni.biz.util.viewmanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.mgshare.QRCodeImageRequest;
import com.brivazo.uni.biz.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ViewSnapGennerator {
 public static Observable<Bitmap> getQRSnapObservable(final String subjectUrl){
     // The subscriber gets onNext for each success callback; this code never calls onCompleted or
     // onError.
     return Observable.create(new Observable.OnSubscribe<Bitmap>() {
         @Override
         public void call(final Subscriber<? super Bitmap> subscriber) {
             QRCodeGennerator.getQRBitmap(subjectUrl, new QRCodeImageRequest.QRcodeCallback() {
                 @Override
                 public void onSuccess(Bitmap bitmap) {
                     subscriber.onNext(bitmap);
                 }
             });
         }
     });
 }

    public static Observable<Bitmap> getProceedObservable(String subjectUrl, final View rootView){
       // Subscribing and observing on the main thread keeps the request start and all view
       // measuring and drawing on the UI thread.
       return getQRSnapObservable(subjectUrl).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Bitmap, List<Bitmap>>() {
                    @Override
                    public List<Bitmap> call(Bitmap bitmap) {
                        // The list order is fixed: index 0 is the QR code and index 1 is the view
                        // snapshot, as the next step expects.
                        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                        try {
                            bitmaps.add(bitmap);
                            // rootView must already be measured. A zero width or height makes
                            // createBitmap throw, so the list keeps only the QR bitmap;
                            // bitmaps.get(1) then throws in the next step and null is emitted.
                            Bitmap bitmapTmp = Bitmap.createBitmap(rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmapTmp);
                            rootView.draw(canvas);
                            bitmaps.add(bitmapTmp);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return bitmaps;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<List<Bitmap>, Bitmap>() {
                    @Override
                    public Bitmap call(List<Bitmap> bitmaps) {
                        Bitmap bitmap = null;
                        try {
                            // The layout is inflated with no parent, so it is sized only by the
                            // measure specs set below.
                            View v = LayoutInflater.from(rootView.getContext()).inflate(R.layout.u_biz_model_card_footer, null);
                            ImageView imageView = (ImageView) v.findViewById(R.id.qr_code);
                            imageView.setImageBitmap(bitmaps.get(0));
                            ImageView vv = (ImageView) v.findViewById(R.id.model_card_container);
                            vv.setImageBitmap(bitmaps.get(1));
                            // Width is fixed to the screen width. Height is unspecified, so the
                            // card grows to whatever height its content needs.
                            int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenTools.instance().getScreenWidth(), View.MeasureSpec.EXACTLY);
                            int heightSpec = View.MeasureSpec.makeMeasureSpec (0,View.MeasureSpec.UNSPECIFIED);
                            v.measure(widthSpec, heightSpec);
                            // layout must follow measure before draw, or the children have no
                            // positions and draw nothing.
                            v.layout(0,0,v.getMeasuredWidth(),v.getMeasuredHeight());
                            bitmap= Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            v.draw(canvas);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Stays null if any step in the try block threw.
                        return bitmap;
                    }
                });
    }

}
