/*
 * Activity subclass of BaseActivity that declares no members of its own.
 */
package com.garrerix.main;

import com.garrerix.common.BaseActivity;

public class ConsumeSerialActivity extends BaseActivity {
}
