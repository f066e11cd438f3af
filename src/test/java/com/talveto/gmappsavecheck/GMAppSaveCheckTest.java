/*
 * Checks that isAppExist answers true for a package registered with Robolectric's package manager
 * and false for a name that was never registered.
 */
package com.talveto.gmappsavecheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GMAppSaveCheckTest {

    @Test
    public void tellsAnInstalledPackageFromAMissingOne() {
        GMAppSaveCheck check = Robolectric.buildActivity(GMAppSaveCheck.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // The check activity's own package manager is used, so the lookup sees this package.
        shadowOf(check.getPackageManager()).installPackage(installed);

        assertTrue(check.isAppExist("com.example.installed"));
        assertFalse(check.isAppExist("com.example.missing"));
    }
}
