/*
 * Empty subclass of BaseGroupFlatBo that gives bean conversion records their own named type.
 */
package com.garrerix.myfunc.transformbean;

import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;

public class TransBeanRecordBo extends BaseGroupFlatBo {

}
