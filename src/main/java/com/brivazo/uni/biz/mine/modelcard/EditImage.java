/*
 * Holds one model card image: its original path, a local draft path, an upload URL and pathSpec.
 * pathSpec is an int whose bit fields record the source, compression, crop, show state and editor
 * position, above a random low part. getSavePath encodes pathSpec and the original path into one
 * file name, and makePathSpec() decodes such a name in draftPath back into both. getPathSpec fills
 * pathSpec lazily while it is 0, and the field getters read through it. Only the three strings go
 * through a Parcel.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Random;

public class EditImage implements Parcelable, IModelData {


    /**
     * Zero means not yet set. setPosition and changPathSpec edit this field directly. Once either
     * makes it nonzero, getPathSpec stops deriving the other fields from draftPath, so call
     * getPathSpec or makePathSpec() first.
     */
    private int pathSpec = 0;

    // pathSpec 是一个 32 位 int：高位按 mask 存放来源、压缩、裁剪、展示、位置，低位存放随机值

    private String originPath;//原始图片地址
    /**
     * 本地草稿绝对路径
     */
    private String draftPath;
    //上传后的地址
    private String uploadUrl;
    /**
     * Sets the sign bit, so a spec from the network is negative and its save name starts with a
     * minus sign, which Integer.parseInt reads back.
     */
    public static final int FROM_NET =1<<31;
    /**
     * Sets both origin bits, so it overlaps FROM_NET and FROM_CAMERA; test the source by equality
     * on getOriginModel, not by a single bit.
     */
    public static final int FROM_NET_HAS_BITMAP = 3<<30;
    public static final int FROM_CAMERA =1<<30 ;

    private static final int ORIGIN_MASK= 3<<30; //原始地址定义mask
    private static final int ORIGIN_SHIFT= 30; //原始地址定义位移

    //压缩专用

    public static final int NO_COMPRESS = 1<<29;//不压缩
    public static final int HAS_COMPRESS = 1<<28;//压缩

    private static final int COMPRESS_MASK= 3<<28; //是否压缩定义mask
    private static final int COMPRESS_SHIFT= 28; //是否压缩定义的位移

    //定义剪切
    public static final int NO_CROP =1<<27 ; //不裁剪
    public static final int HAS_CRO = 1<<26; //裁剪

    private static final int CROP_MASK= 3<<26; //是否裁剪补位
    private static final int CROP_SHIFT= 26; //是否裁剪的位移

    //定义是否展示 对应CropView
    public static final int CAN_SHOW = 1 << 24; // 可以展示的model 模特的
    public static final int NO_SHOW = 1 << 25; // 禁止展示的model 模特的


    private static final int SHOW_MASK= 3<<24; //是否展示补位
    private static final int SHOW_SHIFT= 24; //是否展示的位移


    //定义在编辑器上的位置
    public static final int ZERO_POSITION = 0;
    /**
     * Position is a 3-bit number in bits 21 to 23; 6 and 7 fit the mask but have no constant.
     */
    public static final int ONE_POSITION = 1<<21;
    public static final int TWO_POSITION = 2<<21;
    public static final int THREE_POSITION = 3<<21;
    public static final int FOUR_POSITION = 4<<21;
    public static final int FIVE_POSITION = 5<<21;

    private static final int POSITION_MASK= 7<<21; //位置mask
    private static final int POSITION_SHIFT= 21; //位置的位移

    public static final String DRAFT_PATH = Environment.getExternalStorageDirectory() + File.separator + "uni"
            + File.separator + ".modercard" + File.separator;

    public static final String SPLIT_LINE ="split_line_";


    public EditImage() {
    }

    //不做其他判断 直接组合成 pathSpec
    public int makePathSpec(int from, int hascompress,int hascrop, int canshow) {
        // Gives 0 to 999, which stays below bit 10 and so never reaches the flag fields.
        int randvalue = new Random().nextInt(1000); // 随意值
        // No position is taken here, so it is 0 unless a caller folds one into an argument. For
        // example FROM_CAMERA|NO_COMPRESS|NO_CROP|CAN_SHOW with random 7 gives 0x69000007.
        pathSpec = from | hascompress | hascrop|canshow | randvalue;
        return pathSpec;
    }






    public String getUploadUrl() {
        return TextUtils.isEmpty(uploadUrl) ? "" : uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getOriginPath() {
        return TextUtils.isEmpty(originPath) ? "" : originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getDraftPath() {
        return TextUtils.isEmpty(draftPath) ? "" : draftPath;
    }

    public void setDraftPath(String drafitPatth) {
        this.draftPath = drafitPatth;
    }

    /**
     * pathSpec 为 0 时从 draftPath 解析，解析不到则生成默认值
     */
    public int getPathSpec(){
        // A draft prefix that parses to 0 stores 0 again, so derivation repeats on the next call.
        if (pathSpec!=0){
            return pathSpec;
        }
        int value =  new Random().nextInt(1000);
        if (TextUtils.isEmpty(draftPath)) {
            pathSpec = FROM_CAMERA | NO_COMPRESS | NO_CROP | NO_SHOW | value;
        }else {
            // Only the prefix before the last SPLIT_LINE is read, and originPath is left as it is,
            // unlike in makePathSpec(). A non-numeric prefix falls back to the camera default.
            int index = draftPath.lastIndexOf(SPLIT_LINE);
            String specstr = draftPath.substring(0, index);
            int spec = 0;
            try {
                 spec = Integer.parseInt(specstr);
                 pathSpec = spec;
            } catch (Exception e) {
                pathSpec = FROM_CAMERA | NO_COMPRESS | NO_CROP | NO_SHOW | value;
            }
        }
        return pathSpec;
    }
    //从draft地址 衍生出pathSpec
    public void makePathSpec(){
        if (TextUtils.isEmpty(draftPath)) {
            throw new IllegalArgumentException(this.getClass().getSimpleName()+" makePathSpec must be call after setDraftPath()");
        }
        int value =  new Random().nextInt(1000); // 随意值

        int index = draftPath.lastIndexOf(SPLIT_LINE);

        String specstr = draftPath.substring(0, index);


        // The part after the last SPLIT_LINE is the escaped path, decoded below in the reverse of
        // getSavePath's order: separators first, then colons, and only the part before the last
        // dot gets its dots back, so the extension dot is kept. For example
        // uni_sdcarduni_aUNID_buni_c.jpg becomes /sdcard/a.b/c.jpg. The round trip holds only if
        // the original path contained none of uni_, UNIM_ or UNID_.
        String pathstartstring = draftPath.substring(index+SPLIT_LINE.length(), draftPath.length());


        //还原路径中的转义

        pathstartstring = pathstartstring.replace("uni_", File.separator);
        pathstartstring = pathstartstring.replace("UNIM_",":");
        int dianIndex =pathstartstring.lastIndexOf(".");
        String forpath = pathstartstring.substring(0, dianIndex);
        String forstr = pathstartstring.substring(dianIndex, pathstartstring.length());
        forpath = forpath.replace("UNID_", ".");
        pathstartstring = forpath + forstr;

        originPath = pathstartstring;
        int  spec= 0 ;
        try {
            spec = Integer.parseInt(specstr);
            pathSpec = spec;
        } catch (Exception e) {
            spec = FROM_CAMERA | NO_COMPRESS | NO_CROP | NO_SHOW | value;
            pathSpec = spec;
        }
    }


    /**
     * Field getters return masked but unshifted bits, so compare them with the public constants,
     * for example getCompressModel() == NO_COMPRESS. Each one may trigger the lazy fill in
     * getPathSpec.
     */
    public int getOriginModel(){
        return getPathSpec()&ORIGIN_MASK;
    }

    public int getCompressModel(){
        return getPathSpec()&COMPRESS_MASK;
    }

    public int getCopModel(){
        return getPathSpec()&CROP_MASK;
    }

    public int getShowModel(){
        return getPathSpec()&SHOW_MASK;
    }
    public int getPosition(){
        int posi = getPathSpec()&POSITION_MASK;
        int position = 0;
        // 6<<21 and 7<<21 match no case and give 0.
        switch (posi){
            case ZERO_POSITION:
                position = 0;
                break;
            case ONE_POSITION:
                position = 1;
                break;
            case TWO_POSITION:
                position = 2;
                break;
            case THREE_POSITION:
                position = 3;
                break;
            case FOUR_POSITION:
                position = 4;
                break;
            case FIVE_POSITION:
                position = 5;
                break;
        }
       return position;
    }

    //生成保存路径：pathSpec + SPLIT_LINE + 转义后的原始路径
    public String getSavePath(){
        int ranvalue = new Random().nextInt(1000); // 随意值
        int cur = getPathSpec();
        // Keeps the five flag fields and replaces the low 21 bits with a fresh random value,
        // stored back into pathSpec, so each call yields a different name.
        pathSpec = cur&ORIGIN_MASK|cur&COMPRESS_MASK|cur&CROP_MASK|cur&SHOW_MASK|cur&POSITION_MASK|ranvalue;

        String path = getOriginPath();
        // Needs a dot in originPath. For a rebuilt spec of 1761607687 and /sdcard/a.b/c.jpg this
        // returns 1761607687split_line_uni_sdcarduni_aUNID_buni_c.jpg.
        int index = path.lastIndexOf(".");
        String forpath = path.substring(0, index);
        String forstr = path.substring(index, path.length());
        forpath = forpath.replace(".", "UNID_");
        forpath = forpath.replace(":","UNIM_");
        path = forpath+forstr;
        path = String.valueOf(pathSpec) + SPLIT_LINE + path.replace(File.separator, "uni_");
        return  path;
    }




    public int setPosition(int position){

        int turnint = 0;
        // Inputs outside 0 to 5 leave turnint 0 and so clear the position.
        switch (position){
            case 0:
                turnint = 0;
                break;
            case 1:
                turnint = ONE_POSITION;
                break;
            case 2:
                turnint = TWO_POSITION;
                break;
            case 3:
                turnint = THREE_POSITION;
                break;
            case 4:
                turnint = FOUR_POSITION;
                break;
            case 5:
                turnint = FIVE_POSITION;
                break;

            default:
                break;
        }

        pathSpec = turnint&POSITION_MASK|pathSpec&(~POSITION_MASK);
        Log.i("lingyilog", "setPosition: "+position);
        return pathSpec;
    }



    /**
     * Copies into pathSpec each of the origin, compress, crop and show fields that has any bit set
     * in data, keeping the rest. Position and the low bits never come from data. For example, data
     * NO_CROP on a spec holding HAS_CRO swaps only the crop field.
     */
    public int changPathSpec(int data){
        int spec = pathSpec;
        // Origin includes the sign bit, so its field may test below or above zero; compare with zero.
        if ((data&ORIGIN_MASK)!=0){

           spec = data&ORIGIN_MASK|spec&(~ORIGIN_MASK);
        }
        if ((data&COMPRESS_MASK)>0){

            spec = data&COMPRESS_MASK|spec&(~COMPRESS_MASK);
        }
        if ((data&CROP_MASK)>0){

            spec = data&CROP_MASK|spec&(~CROP_MASK);
        }
        if ((data&SHOW_MASK)>0){

            spec = data&SHOW_MASK|spec&(~SHOW_MASK);
        }

        pathSpec= spec;
        return pathSpec;
    }




    protected EditImage(Parcel in) {
        // pathSpec is not parcelled. Leaving it 0 lets the next getPathSpec re-derive it from
        // draftPath, so a position set by setPosition survives only if the draft name carries it.
        pathSpec = 0;
        originPath = in.readString();
        this.draftPath = in.readString();
        uploadUrl = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originPath);
        dest.writeString(this.draftPath);
        dest.writeString(uploadUrl);

    }



    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditImage> CREATOR = new Creator<EditImage>() {
        @Override
        public EditImage createFromParcel(Parcel in) {
            return new EditImage(in);
        }

        @Override
        public EditImage[] newArray(int size) {
            return new EditImage[size];
        }
    };

}
