/*
 * Keeps draft images for numbered cases, with one folder per case index under DRAFT_PATH, and is
 * shared through a single holder-created instance. A case save copies the nested list into datas.
 * A new-thread RxJava task then renames, compresses or writes a placeholder for each image of the
 * case, removes files no image claims, and hands the snapshot to a listener on the main thread.
 * getDraft rebuilds EditImage objects from the file names in a case folder, ordered by position,
 * and clear empties a folder on a background queue. Folder 0 also holds user.obj, a serialized
 * user list that saveObject writes and getUserObject reads back, accepting only listed classes.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.graphics.Bitmap;
import android.os.Environment;

import com.brivazo.android.dispatchqueue.DispatchUtil;
import com.brivazo.android.dispatchqueue.queue.GlobalQueuePriority;
import com.brivazo.uni.biz.util.CompressImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用来保存草稿发布箱，草稿的图片的压缩器，和压缩集合存储
 *
 */
public class ModelDraftBox {
    private ModelDraftBox() {
    }

    /**
     * Root of all draft folders, evaluated once when the class loads; a case index is appended as
     * the folder name, so case 2 lives in the subfolder named 2.
     */
    public final static String DRAFT_PATH = Environment.getExternalStorageDirectory() + File.separator + "uni" + File.separator + ".modercard" + File.separator;
    /**
     * Replaced with a shallow copy on each case save; the inner lists and image objects stay
     * shared with the caller, so draft paths set while saving show up in the caller's objects.
     */
    private List<List<? extends IModelData>> datas;
    // The only classes a saved user list (see saveObject) is made of.
    private static final List<String> USER_OBJECT_CLASSES = Arrays.asList(
            LinkedList.class.getName(), ArrayList.class.getName(), ModelData.UserInfo.class.getName(),
            ModelData.Info.class.getName(), ModelData.Contact.class.getName());

    /**
     * Holder idiom: the JVM initializes this class, and with it the instance, on the first
     * getInstance call, under class-initialization locking.
     */
    private static class SingleHolder {
        public static ModelDraftBox instance = new ModelDraftBox();
    }

    public static ModelDraftBox getInstance() {
        return SingleHolder.instance;
    }

    public void save(List<List<? extends IModelData>> images) {
        this.save(images, null);
    }

    /**
     * Starts one async save per case from index 1 up to size - 1, so index 0 is not saved by this
     * loop; a listener is called once per case, in whatever order the tasks finish.
     */
    public void save(List<List<? extends IModelData>> images, onImageCompressCompleted listener) {

        if (images != null && images.size() > 0) {
            for (int i = 1; i < images.size(); i++) {
                this.save(images, i, listener);
            }
        }
    }

    /**
     * Creates the case folder before the async work starts; currentCase must index into images,
     * otherwise the task throws, goes to onError, and the listener is still called.
     */
    public void save(List<List<? extends IModelData>> images, int currentCase, onImageCompressCompleted listener) {
        datas = new ArrayList<List<? extends IModelData>>(images);
        if (datas != null && datas.size() > 0) {
            File file = new File(DRAFT_PATH + currentCase);
            if (!file.exists()) {
                file.mkdirs();
            }
            savaImage(currentCase, listener);

        }
    }

    /**
     * Saves one replacement bitmap into a case folder: it sets the position before reading
     * getSavePath, deletes the file under the old draft name, records the new name and compresses
     * the bitmap to it; the listener gets null on completion and on error alike.
     */
    public void savaImage(final Bitmap bitmap, final EditImage editImage, final int caseIndex, final int position, final onImageCompressCompleted listener) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                editImage.setPosition(position);
                String newPath = editImage.getSavePath();
                File dirs = new File(DRAFT_PATH + caseIndex);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                // Uses the draft name recorded before setDraftPath below overwrites it.
                File file = new File(dirs.getAbsolutePath(), editImage.getDraftPath());
                if (file.exists()) {
                    file.delete();
                }
                editImage.setDraftPath(newPath);
                CompressImageUtils.compressImageFromBitmap(bitmap, dirs.getAbsolutePath() + File.separator + newPath);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {

                if (listener != null)
                    listener.onCompleted(null);

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (listener != null)
                    listener.onCompleted(null);
            }

            @Override
            public void onNext(Integer integer) {

            }
        });
    }

    /**
     * Writes every image of one case under its final save name, then removes each file in the
     * folder that no image ends up using.
     */
    private void savaImage(final int currentCase, final onImageCompressCompleted listener) {
        // Captured so that a later save, which replaces datas, cannot change the list this task
        // reads or the list handed to the listener.
        final List<List<? extends IModelData>> snapshot = datas;
        Observable.create(new Observable.OnSubscribe<List<? extends IModelData>>() {
            @Override
            public void call(Subscriber<? super List<? extends IModelData>> subscriber) {
                ArrayList<String> images = new ArrayList<String>();
                // Names of every file in the folder before any rename; each name an image ends up
                // using is removed from this list, and the names that remain are deleted at the
                // end.
                getAllFileName(DRAFT_PATH + currentCase, images);
                for (int i = 0; i < snapshot.get(currentCase).size(); i++) {
                    // Each entry must be an EditImage; any other type throws, which routes the
                    // task to onError, where the listener still receives the snapshot.
                    EditImage image = (EditImage) snapshot.get(currentCase).get(i);
                    // Read before changPathSpec runs, so the branch below uses the compress state
                    // the image had on entry.
                    int compressModel = image.getCompressModel();
                    image.changPathSpec(EditImage.HAS_COMPRESS);

                    // The position is the list index, which makes list order the order of the
                    // saved names.
                    image.setPosition(i);
                    String savePath = image.getSavePath();
                    switch (image.getOriginModel()) {
                        // Camera images already at upload size are only renamed; otherwise the
                        // original file is compressed into the new name.
                        case EditImage.FROM_CAMERA:

                            if (compressModel == EditImage.HAS_COMPRESS) {// 已是上传尺寸，直接重命名，不需要重新压缩
                                CompressImageUtils.renameFile(//
                                        DRAFT_PATH + currentCase + File.separator + image.getDraftPath(),//
                                        DRAFT_PATH + currentCase + File.separator + savePath);
                            } else {
                                CompressImageUtils.compressImageFromFile(image.getOriginPath(),//
                                        DRAFT_PATH + currentCase + File.separator + savePath);
                            }
                            break;
                        case EditImage.FROM_NET:
                            // 无图时写入一个占位文件
                            FileOutputStream fos = null;
                            try {
                                // One byte is enough to keep the name in the folder so getDraft
                                // can rebuild the entry; errors are printed and the loop goes on.
                                fos = new FileOutputStream(new File(DRAFT_PATH + currentCase, savePath));
                                fos.write(1);
                                fos.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case EditImage.FROM_NET_HAS_BITMAP:
                            // The bitmap was saved earlier under its draft name, so it only needs
                            // to move to the final name.
                            CompressImageUtils.renameFile(//
                                    DRAFT_PATH + currentCase + File.separator + image.getDraftPath(),//
                                    DRAFT_PATH + currentCase + File.separator + savePath);
                            break;
                        // Unknown origins write nothing, but they still get their draft path set
                        // and their name kept out of the delete list.
                        default:
                            break;
                    }
                    image.setDraftPath(savePath);
                    // Example: the folder holds a and b, and the images save as a and c; a is
                    // removed from the list, so b is deleted below.
                    images.remove(savePath);
                }
                subscriber.onCompleted();
                // Runs after onCompleted is emitted, and the deletion itself happens later on the
                // background queue, so the listener can run before stale files are gone.
                deleteFileByNames(DRAFT_PATH + currentCase, images);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<List<? extends IModelData>>() {
            @Override
            public void onCompleted() {
                if (listener != null)
                    listener.onCompleted(snapshot);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors also pass the snapshot, so the argument does not tell success from
                // failure.
                if (listener != null)
                    listener.onCompleted(snapshot);
            }

            @Override
            public void onNext(List<? extends IModelData> iModelDatas) {

            }
        });
    }

    /**
     * Deletes every file found in the case folder and its subfolders on the background queue, and
     * keeps the folders themselves.
     */
    public void clear(final int currentCase) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> files = new ArrayList<>();
                getAllFileName(DRAFT_PATH + currentCase, files);
                deleteFileByNames(DRAFT_PATH + currentCase, files);
            }
        });

    }

    /**
     * Appends bare file names only, recursing into subfolders, so a nested file appears without
     * its subfolder; a missing folder makes list and listFiles return null, and nothing is added.
     */
    private void getAllFileName(String path, ArrayList<String> fileName) {
        File file = new File(path);
        File[] files = file.listFiles();
        String[] names = file.list();

        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                File tempFile = new File(file.getAbsolutePath(), names[i]);
                if (!tempFile.isDirectory()) {
                    fileName.add(names[i]);
                }
            }
        }

        if (files != null) {

            for (File temFile : files) {
                if (temFile.isDirectory()) {
                    getAllFileName(temFile.getAbsolutePath(), fileName);
                }
            }
        }
    }

    /**
     * Resolves each name directly under path and skips names with no file there; it runs
     * asynchronously, so files may still exist when this returns.
     */
    private void deleteFileByNames(final String path, final ArrayList<String> fileName) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Runnable() {
            @Override
            public void run() {
                if (fileName != null && fileName.size() > 0) {
                    for (String s : fileName) {

                        File file = new File(path + File.separator + s);
                        if (file != null && file.exists()) {
                            file.delete();

                        }

                    }
                }
            }
        });

    }

    /**
     * Builds one EditImage per file name, with makePathSpec setting its position, then returns the
     * images ordered by position.
     */
    public List<EditImage> getDraft(int currentCase) {
        List<EditImage> drafts = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        getAllFileName(DRAFT_PATH + currentCase, images);
        Map<Integer, EditImage> maps = new HashMap<>();
        for (int i = 0; i < images.size(); i++) {
            EditImage image = new EditImage();
            String path = images.get(i);
            image.setDraftPath(path);
            image.makePathSpec();
            int postion = image.getPosition();
            maps.put(postion, image);
        }

        // Only positions below the file count are looked up, and a later file with the same
        // position replaces an earlier one; for example, positions 0, 1 and 3 with three files
        // return just the first two.
        for (int i = 0; i < images.size(); i++) {
            try {
                EditImage img = maps.get(i);
                if (img != null) {
                    drafts.add(img);
                }
            } catch (Exception e) {

            }
        }
        return drafts;
    }

    /**
     * 清空 0 到 3 号草稿目录
     *
     * @return 始终为 false
     */
    public boolean checkDraft() {
        ArrayList<String> files = new ArrayList<>();
        getAllFileName(DRAFT_PATH, files);
        for (int i = 0; i < 4; i++) {
            clear(i);
        }
        return false;
    }

    /**
     * Serializes into memory first, so a serialization failure leaves any existing user.obj
     * untouched. The bytes go to folder 0, where getUserObject reads them, and every exception is
     * printed and swallowed.
     */
    public void saveObject(Object object) {

        try {

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream oout = new ObjectOutputStream(bout);
            oout.writeObject(object);
            oout.flush();
            oout.close();
            bout.close();
            byte[] b = bout.toByteArray();

            File dir = new File(DRAFT_PATH + 0);
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                dir.delete();
                dir = new File(DRAFT_PATH + 0);
                dir.mkdirs();
            }
            File file = new File(dir.getAbsolutePath(), "user.obj");
            if (file.exists()) {
                file.delete();
                file = new File(dir.getAbsolutePath(), "user.obj");
            }

            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(b);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is absent or any step of the read fails, including a rejected
     * class.
     */
    public Object getUserObject() {
        Object object = null;
        try {
            File file = new File(DRAFT_PATH + 0, "user.obj");
            if (!file.exists()) {
                return null;
            }
            FileInputStream in = new FileInputStream(file);
            try {
                ObjectInputStream oin = new ObjectInputStream(in) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Each class descriptor in the stream is checked, so a saved graph holding
                        // a class outside USER_OBJECT_CLASSES, such as a new field type in
                        // UserInfo, fails the whole read; the list must grow with those classes.
                        if (!USER_OBJECT_CLASSES.contains(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class in draft");
                        }
                        return super.resolveClass(desc);
                    }
                };
                Object o = oin.readObject();
                oin.close();
                object = o;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Takes a full path, unlike the other helpers, which work relative to a case folder.
     */
    public void deleteImage(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Receives the case list snapshot from case saves, or null from the single-bitmap save.
     */
    public interface onImageCompressCompleted {
        public void onCompleted(List<List<? extends IModelData>> datas);
    }
}
