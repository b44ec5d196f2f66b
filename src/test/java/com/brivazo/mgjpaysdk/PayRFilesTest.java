/*
 * Inflates layouts of the pay SDK and its base SDK and checks that the shared ids and the
 * attribute resolve through both packages' R classes.
 */
package com.brivazo.mgjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay SDK's two R files both give next_btn, bank_card_safe_tip and pf_bank_card_safe_info_img:
 * the screens of either package find those views in their layouts and read that attribute.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRFilesTest {

    @Test
    public void screensOfBothPackagesFindTheirViews() {
        Application app = RuntimeEnvironment.getApplication();
        // Each layout is searched with the id from its own package's R class, so an id missing
        // from that layout gives null and fails.
        assertNotNull(inflate(R.layout.paysdk_up_card_num_act).findViewById(R.id.next_btn));
        assertNotNull(inflate(com.brivazo.mgjpfbasesdk.R.layout.mgjpf_bind_card_num_input_act)
                .findViewById(com.brivazo.mgjpfbasesdk.R.id.next_btn));
        View safeInfo = inflate(R.layout.mgjpf_bank_card_safe_info_content_view);
        assertNotNull(safeInfo.findViewById(R.id.bank_card_safe_tip));
        assertNotNull(safeInfo.findViewById(com.brivazo.mgjpfbasesdk.R.id.bank_card_safe_tip));
        assertEquals("pf_bank_card_safe_info_img",
                app.getResources().getResourceEntryName(R.attr.pf_bank_card_safe_info_img));
        assertEquals(R.attr.pf_bank_card_safe_info_img, com.brivazo.mgjpfbasesdk.R.attr.pf_bank_card_safe_info_img);
    }

    private static View inflate(int layout) {
        // Inflated with no parent, so only the view tree is checked, not the root's layout params.
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }
}
