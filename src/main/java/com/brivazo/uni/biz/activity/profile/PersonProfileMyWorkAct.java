/*
 * Builds a "my work" page: it inflates a grid into the base activity's body and sets up order,
 * picture and wallet cells, each with an icon, a title and a click handler that logs an event and
 * opens a URI. Each cell is sized to a third of the screen width, so mColumnWidth must be computed
 * before any cell is set up. initOrder also picks mUser from the profile that matches the user's
 * identity, and the wallet click handler later reads that same field. The earnings panel is shown
 * or hidden by identity in the same pass.
 */
package com.brivazo.uni.biz.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

public class PersonProfileMyWorkAct extends UniBaseAct {

    public static final String PAGE_URI = "uni://mywork";

    private TextView mEarningTx;

    /**
     * A third of the screen width in pixels, using integer division: a width of 1080 gives 360,
     * and 1081 also gives 360.
     */
    private int mColumnWidth;

    private ViewGroup mGridlayout;

    /**
     * Set only in initOrder, and only for identity 1 or 2; for any other identity it stays null,
     * which the wallet click checks.
     */
    private BaseUser mUser;

    private RelativeLayout mEarningLy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageEvent();
        initView();
        setTitle(getString(R.string.u_biz_my_work));
    }

    private void initView() {
        // Computed first because every cell init method below writes this width into its cell's
        // layout params.
        mColumnWidth = ScreenTools.instance().getScreenWidth() / 3;
        // Inflated with attachToRoot true into mBodyLayout from UniBaseAct, so the findViewById
        // calls that follow can resolve the grid's views.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.u_biz_my_work_ly, mBodyLayout, true);
        mGridlayout = (ViewGroup)findViewById(R.id.u_biz_mywork_grid);
        mEarningLy = (RelativeLayout) findViewById(R.id.u_biz_earning_amount_rl);
        mEarningTx = (TextView) findViewById(R.id.u_biz_earning_amount_txt);

        ViewGroup orderCell = (ViewGroup)findViewById(R.id.u_biz_cell_order);
        // Runs before initMyWallet and is the only place mUser is assigned.
        initOrder(orderCell);

        ViewGroup picCell = (ViewGroup)findViewById(R.id.u_biz_cell_pic);
        initMyPic(picCell);

        ViewGroup walletCell = (ViewGroup)findViewById(R.id.u_biz_cell_wallet);
        initMyWallet(walletCell);

        // the schedule cell is not shown on this page
        mGridlayout.removeView(findViewById(R.id.u_biz_cell_schedule));
        // identity 2 is a merchant, who has no earnings panel
        if (UniUserManager.getInstance().getIdentity() == 2) {
            mEarningLy.setVisibility(View.GONE);
        } else {
            mEarningLy.setVisibility(View.VISIBLE);
            // Non-merchant identities read their earnings from the hot profile's user.
            mEarningTx.setText(ProfileManager.getInstance().getHotProfile().getUser().getEarnings());
        }

    }

    private void initOrder(ViewGroup cell) {
        // Identity 1 reads from the hot profile and identity 2 from the merchant profile's result.
        // Any other identity returns early, which leaves the cell's icon, badge, title, click
        // handler and width untouched.
        if (UniUserManager.getInstance().getIdentity() == 1) {
            mUser = ProfileManager.getInstance().getHotProfile().getUser();
        } else if (UniUserManager.getInstance().getIdentity() == 2) {
            mUser = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
        } else {
            return;
        }
        //orders
        int orderCounts = mUser.getcOrders();

        ImageView img = (ImageView)cell.findViewById(R.id.u_biz_cell_center_img);
        img.setImageResource(R.drawable.u_biz_my_bill_black);

        TextView count = (TextView)cell.findViewById(R.id.u_biz_count);
        // Badge rules: zero or a negative count hides the badge, 42 shows "42", and 150 shows the
        // literal "N".
        if (orderCounts <= 0) {
            count.setVisibility(View.GONE);
        } else if (orderCounts <= 99) {
            count.setVisibility(View.VISIBLE);
            count.setText(String.valueOf(orderCounts));
        } else {
            count.setVisibility(View.VISIBLE);
            count.setText("N");
        }

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before navigating, so it is logged even if the
                // navigation does nothing.
                MGVegetaGlass.instance().event("8230017");
                Uni2Act.toUriAct(PersonProfileMyWorkAct.this, "uni://newOrderList");
            }
        });
        TextView title = (TextView)cell.findViewById(R.id.u_biz_my_work_cell_title);
        title.setText(R.string.u_biz_my_order);

        // Changes the existing layout params in place without requestLayout; this works because it
        // runs during onCreate, before the first layout pass.
        cell.getLayoutParams().width = mColumnWidth;
    }

    private void initMyPic(ViewGroup cell) {
        TextView count = (TextView)cell.findViewById(R.id.u_biz_count);
        // The picture cell never shows a count badge.
        count.setVisibility(View.GONE);

        ImageView img = (ImageView)cell.findViewById(R.id.u_biz_cell_center_img);
        img.setImageResource(R.drawable.u_biz_my_pic_lib_black);

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230018");
                Uni2Act.toUriAct(PersonProfileMyWorkAct.this, "uni://orderPhotoList");
            }
        });

        TextView title = (TextView)cell.findViewById(R.id.u_biz_my_work_cell_title);
        title.setText(R.string.u_biz_my_picwall);

        cell.getLayoutParams().width = mColumnWidth;
    }

    private void initMyWallet(ViewGroup cell) {
        TextView count = (TextView)cell.findViewById(R.id.u_biz_count);
        count.setVisibility(View.GONE);
        ImageView img = (ImageView)cell.findViewById(R.id.u_biz_cell_center_img);
        img.setImageResource(R.drawable.u_biz_my_wallet_black);

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230019");
                // The event above is still logged, but navigation is skipped when initOrder left
                // mUser null.
                if (mUser == null) {
                    return;
                }
                Uni2Act.toUriAct(PersonProfileMyWorkAct.this, mUser.getWalletLink());
            }
        });

        TextView title = (TextView)cell.findViewById(R.id.u_biz_my_work_cell_title);
        title.setText(R.string.u_biz_my_wallet);

        cell.getLayoutParams().width = mColumnWidth;
    }

    private void initMySchedule(ViewGroup cell) {
        // Only identity 1 keeps this cell; for every other identity it is removed from the grid
        // and nothing else is set up.
        if (UniUserManager.getInstance().getIdentity() != 1) {
            mGridlayout.removeView(cell);
            return;
        }

        TextView count = (TextView)cell.findViewById(R.id.u_biz_count);
        count.setVisibility(View.GONE);

        ImageView img = (ImageView)cell.findViewById(R.id.u_biz_cell_center_img);
        img.setImageResource(R.drawable.u_biz_new_hot_work_schedule);

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230020");
                // The schedule link is read from the hot profile's result when the cell is
                // clicked, not when it is set up.
                Uni2Act.toUriAct(PersonProfileMyWorkAct.this,
                        ProfileManager.getInstance().getHotProfile().getResult().getUser().getScheduleLink());
            }
        });

        TextView title = (TextView)cell.findViewById(R.id.u_biz_my_work_cell_title);
        title.setText(R.string.u_biz_my_schedule);

        cell.getLayoutParams().width = mColumnWidth;
    }
}
