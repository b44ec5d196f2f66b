/*
 * Shows folders of local photos and videos as an expandable list: each group is one key of the
 * given map, and each child row holds up to four PhotoData cells. The constructor copies the map
 * and fixes the group order in an array. For each group it also creates a check-state record keyed
 * by flat cell index, meaning the item's position in that folder's list. getChildView asks
 * getChild for a row's four items, fills the cell views, and tags each cell with its group and
 * flat index. onClick reads those tags back, reports the item to the listener, toggles the check
 * record and the ordered selected-path list unless a limit flag blocks it, then redraws. The
 * number drawn on a checked cell is that path's 1-based position in the selected-path list, so
 * removing one selection renumbers the later ones.
 */
package com.brivazo.uni.basebiz.imagepicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.remote.photo.MediaType;
import com.brivazo.remote.photo.PhotoData;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.imagepicker.widget.MGFileImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ImagePickerAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    
    /**
     * Cells per child row; row counts, the flat index of a cell and the size of the array returned
     * by getChild all derive from it.
     */
    private static final int LINE_COUNT = 4;
    
	/**
	 * Side length in pixels of the square each thumbnail is decoded to in fillImageCell.
	 */
	private int mCellWidth;
	/**
	 * Bottom padding applied only to the last row of a group; other rows get zero.
	 */
	private int mLastLineBottomPadding;
	
	private LayoutInflater mInflater;
	
	/**
	 * Private copy of the caller's map, so later changes to the caller's map do not reach the
	 * adapter.
	 */
	private Map<String, List<PhotoData>> mNativeImageCollection;
	/**
	 * Group position to map key; its order is the map's iteration order at construction and is
	 * what getGroup, getChildrenCount and onClick index into.
	 */
	private String[] mFolderNameArray;
	/**
	 * Group index to a sparse map of flat cell index to checked flag; a missing entry reads as
	 * unchecked.
	 */
	private SparseArray<SparseBooleanArray> mCellCheckStateRecord;

    /**
     * When set, unchecked images can no longer be checked, but checked ones can still be
     * unchecked.
     */
    private boolean mReachLimit;

    /**
     * Same rule as mReachLimit, applied to video items.
     */
    private boolean mVideoLimit;

	/**
	 * Selected paths in the order they were picked, seeded from the constructor argument; a cell's
	 * displayed number is its 1-based position here.
	 */
	private List<String> mSelectedPaths;
	
	private OnCellClickListener mOnCellClickListener;
	
	/**
	 * Copies selectedPaths so adding or removing items here never changes the caller's list.
	 */
	public ImagePickerAdapter(Context cxt, Map<String, List<PhotoData>> nativeImageCollectionMap,List<String> selectedPaths) {
		DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
		this.mSelectedPaths =  new ArrayList<String>();
		if(selectedPaths != null && selectedPaths.size()>0) {
			mSelectedPaths.addAll(selectedPaths);
		}
		// The integer cast applies before the division by four. Example: 1080 px wide at density 3
		// gives 20 dp = 60 px, and (1080 - 60) / 4 = 255 px per cell.
		mCellWidth = (int) (dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm)) / LINE_COUNT;
		// 4 dp converted to pixels, e.g. 12 px at density 3.
		mLastLineBottomPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		mInflater = LayoutInflater.from(cxt);
		
		mNativeImageCollection = new HashMap<String, List<PhotoData>>();
		mNativeImageCollection.putAll(nativeImageCollectionMap);
		if(mNativeImageCollection != null) {
		    mFolderNameArray = new String[mNativeImageCollection.size()];
		    mCellCheckStateRecord = new SparseArray<SparseBooleanArray>(mFolderNameArray.length);
		    int index = 0;
		    // The array slot and the check-record key share the same counter, so group position i
		    // refers to the same folder in both.
		    for(Map.Entry<String, List<PhotoData>> entry : mNativeImageCollection.entrySet()) {
		        mFolderNameArray[index] = entry.getKey();
		        mCellCheckStateRecord.put(index, new SparseBooleanArray(entry.getValue().size()));
		        ++index;
		    }
		}
	}
	
	public void setOnCellClickListener(OnCellClickListener l) {
		this.mOnCellClickListener = l;
	}
	
	@Override
	public int getGroupCount() {
		return (mNativeImageCollection == null ? 0 : mNativeImageCollection.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	    int childrenCount;
		if(mNativeImageCollection != null && mNativeImageCollection.size() > groupPosition) {
		    int dataSize = mNativeImageCollection.get(mFolderNameArray[groupPosition]).size();
		    // Rounds up so a partial last row still counts. Example: 10 items give 10 / 4 = 2 with
		    // remainder 2, so 3 rows.
		    childrenCount = dataSize % LINE_COUNT == 0 ? dataSize / LINE_COUNT : dataSize / LINE_COUNT + 1;
		}else {
		    childrenCount = 0;
		}
		return childrenCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
	    return (mFolderNameArray != null && mFolderNameArray.length > groupPosition ? mFolderNameArray[groupPosition] : null);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
        Object result = null;
        if (mNativeImageCollection != null && mNativeImageCollection.size() > groupPosition) {
            List<PhotoData> pathList = mNativeImageCollection.get(mFolderNameArray[groupPosition]);

            // Returns null when the row would start past the end of the folder's list;
            // getChildView hides the row in that case.
            if (pathList != null && pathList.size() > childPosition * LINE_COUNT) {                
                int listSize = pathList.size();
                // Always four slots; slots past the end of the folder stay null, which
                // getChildView uses to hide those cells.
                PhotoData[] dataArray = new PhotoData[LINE_COUNT]; // for checking exist
                int index = childPosition * LINE_COUNT;
                // Clamps the row end to the list size. Example: 10 items, childPosition 2 gives
                // index 8 and lastIndex 10, so slots 0 and 1 are filled and slots 2 and 3 stay
                // null.
                int lastIndex = index + LINE_COUNT < listSize ? index + LINE_COUNT : listSize;
                while (index < lastIndex) {
                    dataArray[index - childPosition * LINE_COUNT] = pathList.get(index);
                    ++index;
                }
                result = dataArray;
            }
        }
        return result;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only unique within one group; with hasStableIds returning false the list does not rely
		// on these ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, 
			ViewGroup parent) {
		TitleHolder holder;
		// The holder is built once per inflated view and kept in its tag, so recycled views skip
		// the findViewById lookups.
		if(convertView == null) {
            convertView = mInflater.inflate(R.layout.u_base_biz_view_image_picker_content_title, parent, false);
            holder = new TitleHolder();
            convertView.setTag(holder);
            
            holder.arrow = convertView.findViewById(R.id.u_base_biz_image_picker_cell_title_arrow);
            holder.folder = (TextView) convertView.findViewById(R.id.u_base_biz_image_picker_cell_title_text);
            
        }else {
        	holder = (TitleHolder) convertView.getTag();
        }
		
		String folderPath = (String) getGroup(groupPosition);
		if(!TextUtils.isEmpty(folderPath)) {
		    // This key shows an empty title instead of a folder name.
		    if ("image_no_folder".equals(folderPath)) {
		        holder.folder.setText("");
            } else {
                // Shows only the last path segment, e.g. a key "/sdcard/DCIM/Camera" displays
                // "Camera".
                String[] names = folderPath.split(File.separator);
                holder.folder.setText(names[names.length - 1]);
            }
		}
		
		// Drawable levels run from 0 to 10000, so the arrow's background drawable gets its full
		// level when the group is open and its lowest level when closed.
		if(isExpanded) {
		    holder.arrow.getBackground().setLevel(10000);
		}else {
		    holder.arrow.getBackground().setLevel(0);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, 
			View convertView, ViewGroup parent) {
		ContentLineHolder holder;
		ContentCellHolder cell1Holder, cell2Holder, cell3Holder, cell4Holder;
		
		// On first inflation each cell gets this adapter as click listener and its own holder
		// under a dedicated tag key, so a recycled row only needs the tag reads in the else
		// branch.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.u_base_biz_view_image_picker_content_line, parent, false);
			holder = new ContentLineHolder();
			convertView.setTag(holder);
			
			holder.container = convertView.findViewById(R.id.u_base_biz_image_picker_content_line_container);
			
			holder.cell1 = (FrameLayout) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell1);
			holder.cell1.setOnClickListener(this);
			cell1Holder = new ContentCellHolder();
			holder.cell1.setTag(R.id.u_base_biz_image_picker_cell_view_holder, cell1Holder);
			cell1Holder.imageView = (MGFileImageView) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell_image1);
			cell1Holder.checkbox = (TextView) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell_checkbox1);
			cell1Holder.ban  = (RelativeLayout)convertView.findViewById(R.id.u_base_biz_image_picker_video_ban1);
			cell1Holder.durationTv = (TextView)convertView.findViewById(R.id.u_base_biz_image_picker_duration1);
			
			holder.cell2 = (FrameLayout) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell2);
			holder.cell2.setOnClickListener(this);
			cell2Holder = new ContentCellHolder();
			holder.cell2.setTag(R.id.u_base_biz_image_picker_cell_view_holder, cell2Holder);
			cell2Holder.imageView = (MGFileImageView) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell_image2);
            cell2Holder.checkbox = (TextView) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell_checkbox2);
            cell2Holder.ban  = (RelativeLayout)convertView.findViewById(R.id.u_base_biz_image_picker_video_ban2);
            cell2Holder.durationTv = (TextView)convertView.findViewById(R.id.u_base_biz_image_picker_duration2);
			
			holder.cell3 = (FrameLayout) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell3);
			holder.cell3.setOnClickListener(this);
			cell3Holder = new ContentCellHolder();
			holder.cell3.setTag(R.id.u_base_biz_image_picker_cell_view_holder, cell3Holder);
			cell3Holder.imageView = (MGFileImageView) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell_image3);
            cell3Holder.checkbox = (TextView) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell_checkbox3);
            cell3Holder.ban  = (RelativeLayout)convertView.findViewById(R.id.u_base_biz_image_picker_video_ban3);
            cell3Holder.durationTv = (TextView)convertView.findViewById(R.id.u_base_biz_image_picker_duration3);
			
			holder.cell4 = (FrameLayout) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell4);
			holder.cell4.setOnClickListener(this);
			cell4Holder = new ContentCellHolder();
			holder.cell4.setTag(R.id.u_base_biz_image_picker_cell_view_holder, cell4Holder);
			cell4Holder.imageView = (MGFileImageView) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell_image4);
            cell4Holder.checkbox = (TextView) convertView.findViewById(R.id.u_base_biz_image_picker_content_cell_checkbox4);
            cell4Holder.ban  = (RelativeLayout)convertView.findViewById(R.id.u_base_biz_image_picker_video_ban4);
            cell4Holder.durationTv = (TextView)convertView.findViewById(R.id.u_base_biz_image_picker_duration4);
			
		}else {
			holder = (ContentLineHolder) convertView.getTag();
			cell1Holder = (ContentCellHolder) holder.cell1.getTag(R.id.u_base_biz_image_picker_cell_view_holder);
			cell2Holder = (ContentCellHolder) holder.cell2.getTag(R.id.u_base_biz_image_picker_cell_view_holder);
			cell3Holder = (ContentCellHolder) holder.cell3.getTag(R.id.u_base_biz_image_picker_cell_view_holder);
            cell4Holder = (ContentCellHolder) holder.cell4.getTag(R.id.u_base_biz_image_picker_cell_view_holder);
		}
		
		// Vertical padding
		PhotoData[] imagePathArray = (PhotoData[]) getChild(groupPosition, childPosition);
		if(imagePathArray == null) {
			holder.container.setVisibility(View.GONE);
			
		}else {
			holder.container.setVisibility(View.VISIBLE);
			
			// Only the last row of a group gets extra bottom padding; other rows are reset to zero
			// because row views are recycled between positions.
			if(isLastChild) {
				holder.container.setPadding(holder.container.getPaddingLeft(), 
						holder.container.getPaddingTop(), 
						holder.container.getPaddingRight(), 
						mLastLineBottomPadding);
			}else {
				holder.container.setPadding(holder.container.getPaddingLeft(), 
						holder.container.getPaddingTop(), 
						holder.container.getPaddingRight(), 
						0);
			}
			
			if(imagePathArray[0] != null) {
				holder.cell1.setVisibility(View.VISIBLE);
				// Flat index of this item in the folder's list; it is stored on the cell on every
				// bind so onClick still finds the right item after the view is recycled to another
				// row.
				int cellIndex = childPosition * LINE_COUNT;
				holder.cell1.setTag(R.id.u_base_biz_image_picker_cell_group_index, groupPosition);
				holder.cell1.setTag(R.id.u_base_biz_image_picker_cell_cell_index, cellIndex);
				
				// Fill cell content: image path
				cell1Holder.imageView.setDefaultImageResId(R.color.u_base_biz_color_white);
				fillImageCell(imagePathArray[0], cell1Holder.imageView);
				
				// Update cell checkbox
				if(mCellCheckStateRecord.get(groupPosition).get(cellIndex)) {
					cell1Holder.checkbox.setSelected(true);
					cell1Holder.checkbox.setText(getImageIndex(imagePathArray[0].path) + "");
				}
				else if (mSelectedPaths.contains(imagePathArray[0].path)) {
                    cell1Holder.checkbox.setSelected(true);
                    cell1Holder.checkbox.setText(getImageIndex(imagePathArray[0].path) + "");
                } else {
                    cell1Holder.checkbox.setSelected(false);
                    cell1Holder.checkbox.setText("");
                }
				// Images hide the video overlay; videos show it with the duration text.
				if (imagePathArray[0].mediaType == MediaType.Image) {
                    cell1Holder.ban.setVisibility(View.GONE);
                } else if (imagePathArray[0].mediaType == MediaType.Video) {
                    cell1Holder.ban.setVisibility(View.VISIBLE);
                    cell1Holder.durationTv.setText(getFormatedDateTime(imagePathArray[0].duration));
                }
				
			}else {
				holder.cell1.setVisibility(View.GONE);
			}
			
			// Cells two to four follow the same steps as cell one, with flat index offsets 1, 2
			// and 3.
			if(imagePathArray[1] != null) {
				holder.cell2.setVisibility(View.VISIBLE);
				int cellIndex = childPosition * LINE_COUNT + 1;
                holder.cell2.setTag(R.id.u_base_biz_image_picker_cell_group_index, groupPosition);
                holder.cell2.setTag(R.id.u_base_biz_image_picker_cell_cell_index, cellIndex);
				
				// Fill cell content: image path
				cell2Holder.imageView.setDefaultImageResId(R.color.u_base_biz_color_white);
				fillImageCell(imagePathArray[1], cell2Holder.imageView);
				
				// Update cell checkbox
                if (mCellCheckStateRecord.get(groupPosition).get(cellIndex)) {
                    cell2Holder.checkbox.setSelected(true);
                    cell2Holder.checkbox.setText(getImageIndex(imagePathArray[1].path) + "");
                } else if (mSelectedPaths.contains(imagePathArray[1].path)) {
                    cell2Holder.checkbox.setSelected(true);
                    cell2Holder.checkbox.setText(getImageIndex(imagePathArray[1].path) + "");
                } else {
                    cell2Holder.checkbox.setSelected(false);
                    cell2Holder.checkbox.setText("");
                }
                if (imagePathArray[1].mediaType == MediaType.Image) {
                    cell2Holder.ban.setVisibility(View.GONE);
                } else if (imagePathArray[1].mediaType == MediaType.Video) {
                    cell2Holder.ban.setVisibility(View.VISIBLE);
                    cell2Holder.durationTv.setText(getFormatedDateTime(imagePathArray[1].duration));
                }
				
			}else {
				holder.cell2.setVisibility(View.GONE);
			}
			
			if(imagePathArray[2] != null) {
				holder.cell3.setVisibility(View.VISIBLE);
				int cellIndex = childPosition * LINE_COUNT + 2;
                holder.cell3.setTag(R.id.u_base_biz_image_picker_cell_group_index, groupPosition);
                holder.cell3.setTag(R.id.u_base_biz_image_picker_cell_cell_index, cellIndex);
				
				// Fill cell content: image path
				cell3Holder.imageView.setDefaultImageResId(R.color.u_base_biz_color_white);
				fillImageCell(imagePathArray[2], cell3Holder.imageView);
				
				// Update cell checkbox
                if (mCellCheckStateRecord.get(groupPosition).get(cellIndex)) {
                    cell3Holder.checkbox.setSelected(true);
                    cell3Holder.checkbox.setText(getImageIndex(imagePathArray[2].path)+"");
                } else if (mSelectedPaths.contains(imagePathArray[2].path)) {
                    cell3Holder.checkbox.setSelected(true);
                    cell3Holder.checkbox.setText(getImageIndex(imagePathArray[2].path)+"");
                } else {
                    cell3Holder.checkbox.setSelected(false);
                    cell3Holder.checkbox.setText("");
                }
                if (imagePathArray[2].mediaType == MediaType.Image) {
                    cell3Holder.ban.setVisibility(View.GONE);
                } else if (imagePathArray[2].mediaType == MediaType.Video) {
                    cell3Holder.ban.setVisibility(View.VISIBLE);
                    cell3Holder.durationTv.setText(getFormatedDateTime(imagePathArray[2].duration));
                }
                
			}else {
				holder.cell3.setVisibility(View.GONE);
			}
			
			if(imagePathArray[3] != null) {
				holder.cell4.setVisibility(View.VISIBLE);
				int cellIndex = childPosition * LINE_COUNT + 3;
                holder.cell4.setTag(R.id.u_base_biz_image_picker_cell_group_index, groupPosition);
                holder.cell4.setTag(R.id.u_base_biz_image_picker_cell_cell_index, cellIndex);
				
				// Fill cell content: image path
				cell4Holder.imageView.setDefaultImageResId(R.color.u_base_biz_color_white);
				fillImageCell(imagePathArray[3], cell4Holder.imageView);
				
				// Update cell checkbox
                if (mCellCheckStateRecord.get(groupPosition).get(cellIndex)) {
                    cell4Holder.checkbox.setSelected(true);
                    cell4Holder.checkbox.setText(getImageIndex(imagePathArray[3].path)+"");
                } else if (mSelectedPaths.contains(imagePathArray[3].path)) {
                    cell4Holder.checkbox.setSelected(true);
                    cell4Holder.checkbox.setText(getImageIndex(imagePathArray[3].path)+"");
                } else {
                    cell4Holder.checkbox.setSelected(false);
                    cell4Holder.checkbox.setText("");
                }
                
                if (imagePathArray[3].mediaType == MediaType.Image) {
                    cell4Holder.ban.setVisibility(View.GONE);
                } else if (imagePathArray[3].mediaType == MediaType.Video) {
                    cell4Holder.ban.setVisibility(View.VISIBLE);
                    cell4Holder.durationTv.setText(getFormatedDateTime(imagePathArray[3].duration));
                }

			}else {
				holder.cell4.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Views of a group title row, kept in the row's tag.
	 */
	private static class TitleHolder{
		View arrow;
		TextView folder;
	}
	
	/**
	 * Row container and its four cell frames, kept in the row's tag.
	 */
	private static class ContentLineHolder{
		View container;
		FrameLayout cell1, cell2, cell3, cell4;
	}
	
    /**
     * Views inside one cell, kept on the cell frame under a separate tag key so the frame's other
     * tags can hold the group and flat index.
     */
    private static class ContentCellHolder {
        MGFileImageView imageView;
        TextView checkbox;
        RelativeLayout ban ;
        TextView durationTv ;
    }

	/**
	 * isSelected is the item's state before the click is applied, so true means the click is
	 * asking to deselect.
	 */
	public interface OnCellClickListener {
		void onCellClick(PhotoData data, boolean isSelected);
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, a click changes nothing and does not redraw.
		if(mOnCellClickListener != null) {
		    // These tags are set in getChildView only for visible cells, and only visible cells
		    // receive clicks.
		    int groupIndex = (Integer) v.getTag(R.id.u_base_biz_image_picker_cell_group_index);
		    int cellIndex = (Integer) v.getTag(R.id.u_base_biz_image_picker_cell_cell_index);
		    String groupName = mFolderNameArray[groupIndex];
		    if (mNativeImageCollection.containsKey(groupName)) {
		        List<PhotoData> cellList = mNativeImageCollection.get(groupName);
		        if (cellList != null && cellList.size() > cellIndex) {
			        PhotoData data = cellList.get(cellIndex);
			        // Same two-source test getChildView uses to draw the check mark.
			        boolean isSelected = mCellCheckStateRecord.get(groupIndex).get(cellIndex) || (mSelectedPaths.contains(data.path));
			        // The listener is called before the state changes below, so it can call
			        // reachLimit or unReachLimit to decide whether this click takes effect.
			        mOnCellClickListener.onCellClick(data, isSelected);
                    if (data.mediaType == MediaType.Image) {
                        // Unchecking is always allowed; checking is refused while the limit flag
                        // is set, leaving both the record and the path list unchanged.
                        if (isSelected || !mReachLimit) {
			                mCellCheckStateRecord.get(groupIndex).put(cellIndex, !isSelected);
				            // Adds the path if absent and removes it if present, so the list keeps
				            // pick order and each path appears at most once.
				            if (!mSelectedPaths.contains(data.path)) {
				               mSelectedPaths.add(data.path);
				            } else {
				               mSelectedPaths.remove(data.path);
				            }
			            }
                    } else if (data.mediaType == MediaType.Video) {
                        if (isSelected || !mVideoLimit) {
                            mCellCheckStateRecord.get(groupIndex).put(cellIndex, !isSelected);
                            if (!mSelectedPaths.contains(data.path)) {
                                mSelectedPaths.add(data.path);
                            } else {
                                mSelectedPaths.remove(data.path);
                            }
                        }
                    }
		        }
		    }
		    // Redraws every visible row, which renumbers the remaining selections. Example:
		    // selected [a, b, c], removing b makes c show 2.
		    notifyDataSetChanged();
		}
	}

    /**
     * Blocks further image checks in onClick until unReachLimit is called.
     */
    public void reachLimit() {
    	mReachLimit = true;
    }

    public void unReachLimit() {
    	mReachLimit = false;
    }

    /**
     * Blocks further video checks in onClick until unReachVideoLimit is called.
     */
    public void reachVideoLimit() {
    	mVideoLimit = true;
    }

    public void unReachVideoLimit() {
    	mVideoLimit = false;
    }

    private String getFormatedDateTime(long dateTaken) {
        // Durations of one hour or more include an hours field; shorter ones show only minutes and
        // seconds.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(dateTaken >= 3600000L ? "HH:mm:ss" : "mm:ss");
        // The formatter uses GMT so the duration is counted from zero. Example: 75000 ms gives
        // "01:15", and 3900000 ms gives "01:05:00".
        sDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sDateFormat.format(dateTaken);
    }
    
    /**
     * Returns the 1-based position of the path in mSelectedPaths, or -1 if the argument is null or
     * not in the list. Example: list [a, b, c] and argument c give 3.
     */
    private int getImageIndex(String paths){
        if(paths != null){
            int i = 1;
        	for(String path : mSelectedPaths){
        		if(!path.equals(paths)){
        			i++ ;
        		}else {
        			return i;
				}
        	}
        	return -1;
        }
        return -1;
    }

    /**
     * Loads the thumbnail when present, else the full file path, decoded at the square cell size;
     * with neither it shows a plain white color.
     */
    private void fillImageCell(PhotoData photoData, MGFileImageView imageViewCell) {
        if(!TextUtils.isEmpty(photoData.thumb)) {
            imageViewCell.setImageUriNeedResize(photoData.thumb, mCellWidth, mCellWidth);
        }else if(!TextUtils.isEmpty(photoData.path)){
            imageViewCell.setImageUriNeedResize(photoData.path, mCellWidth, mCellWidth);
        }else{
        	imageViewCell.setImageResource(R.color.u_base_biz_color_white);
        }
    }

}
