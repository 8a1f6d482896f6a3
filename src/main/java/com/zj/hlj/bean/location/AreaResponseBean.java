/*
 * Declares no fields of its own and carries only what ResponseBean defines, under its own type.
 */
package com.zj.hlj.bean.location;

import com.zj.hlj.bean.base.ResponseBean;
import java.io.Serializable;

public class AreaResponseBean extends ResponseBean implements Serializable {
}
