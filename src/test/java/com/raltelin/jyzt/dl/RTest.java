/*
 * Checks under Robolectric that each constant in R's nested classes resolves to an app resource
 * whose entry name matches the field and whose type name matches the nested class.
 */
package com.raltelin.jyzt.dl;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    @Test
    public void everyFieldIsTheIdOfAResourceTheAppHolds() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), res.getResourceEntryName(id));
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                count++;
            }
        }
        // This is the total across all nested classes, so adding or removing an R field fails the
        // test until this number changes.
        assertEquals(30, count);
    }
}
