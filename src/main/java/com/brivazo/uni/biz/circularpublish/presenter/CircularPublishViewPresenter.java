/*
 * Presenter that joins the publish screen with a CircularRepository for one form type. It loads
 * the form config, then gives the view the item list together with the cached draft for that type.
 * Each value change is saved to the cache by position. Submission runs on a background thread;
 * success closes the screen, and failure shows the message. Results from other screens are
 * forwarded to the view by position. Several methods cast the view to UniBaseAct, so the view must
 * be that activity.
 */
package com.brivazo.uni.biz.circularpublish.presenter;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.circularpublish.activities.ICircularView;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishWrapper;
import com.brivazo.uni.biz.circularpublish.data.modles.Status;
import com.brivazo.uni.biz.circularpublish.repositorys.CircularRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CircularPublishViewPresenter implements ICircularViewPresenter {
    private ICircularView circularView;
    private CompositeSubscription subscriptions;
    private final LinearLayout actContainer;
    private Observable<Status> statusObservable;
    private Status status = new Status();
    private final CircularRepository repository;
    private String type;
    /**
     * The repository receives this presenter, and type is the key for every repository call.
     */
    public CircularPublishViewPresenter(LinearLayout container,TextView submit,ICircularView circularView,String type) {
        repository = new CircularRepository();
        repository.setPresenter(this);
        actContainer = container;
        this.circularView = circularView;
        subscriptions = new CompositeSubscription();
        this.type = type;
    }


    @Override
    public void addImages(int position,List<EditedImageData> editedImageDatas) {
        if(circularView != null){
            circularView.addImages(position,editedImageDatas);
        }
    }

    @Override
    public void addAddressInfo(int position, GISInfo info) {
        circularView.addAddressInfo(position, info);
    }

    @Override
    public void updateCache(int postion,String data) {
        // Saves the serialized value under the form type and item position.
        repository.saveCacheData(type,postion,data);
    }

    @Override
    public void setUpView() {
        // The view's title is set only when the repository returns a non-null name.
        String title =  repository.getCircularName(type);
        if(title != null){
            circularView.setTitle(title);
        }
    }

    @Override
    public void setImageKeys(ArrayList<String> imageKeys) {
        repository.setImageKeys(imageKeys);
    }

    @Override
    public void addWantedHotsInfo(int position,String datas) {
        circularView.addTags(position,datas);
    }

    @Override
    public void submit(HashMap<String,String> datas) {
        circularView.showProgress();
        repository.getSubmitStatusObservable(type,datas).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers
            .mainThread()).subscribe(new Action1<Status>() {
            @Override
            public void call(Status status) {
                if(status.isSuccess()){
                    if(circularView != null && !((UniBaseAct)circularView).isFinishing()){
                        circularView.hideProgress();
                        ((UniBaseAct)circularView).finish();
                    }
                }else {
                    if(circularView != null&& !((UniBaseAct)circularView).isFinishing()){
                        circularView.hideProgress();
                        PinkToast.makeText((UniBaseAct)circularView,status.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if(e != null){
                    e.printStackTrace();
                }
                if(circularView != null && !((UniBaseAct)circularView).isFinishing()){
                    circularView.hideProgress();
                }
            }
        });
    }

    @Override
    public void dropCache() {
        repository.dropCache(type);
    }

    @Override
    public void subscribe() {
        // Loads the form each time the presenter is subscribed.
        loadList();
    }

    @Override
    public void unsubscribe() {
        // Cancels the loading subscriptions added in loadList.
        subscriptions.clear();
    }
    private void loadList(){
        // Clears earlier error and empty states before a new load.
        circularView.hideErrorView();
        circularView.hideEmptyView();
        subscriptions.add(repository.getConfigDatasObservable(type).subscribe(new Observer<CircularPublishWrapper>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if(e != null){
                    e.printStackTrace();
                }
                circularView.showErrorView();
            }

            @Override
            public void onNext(CircularPublishWrapper circularPublishWrapper) {
                // On success, the list and this type's cached draft go to the view together. A
                // failure status shows its message and the error view.
                if(circularPublishWrapper.isSuccess()){
                    circularView.setDataList(circularPublishWrapper.getListDatas(),repository.getCachedData(type));
                }else {
                    PinkToast.makeText(actContainer.getContext(),circularPublishWrapper.getMsg(), Toast.LENGTH_SHORT).show();
                    circularView.showErrorView();
                }
            }
        }));
    }

    @Override
    public void changeOptionMenu(String description) {
        // The menu is always cleared; a non-empty description is then added as an item that always
        // shows. An empty one leaves the menu empty.
        if(TextUtils.isEmpty(description)){
            ((UniBaseAct)circularView).getToolbar().getMenu().clear();
        }else {
            ((UniBaseAct)circularView).getToolbar().getMenu().clear();
            ((UniBaseAct)circularView).getToolbar().getMenu().add(description).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }
}
