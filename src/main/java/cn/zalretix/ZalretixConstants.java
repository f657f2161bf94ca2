/*
 * Holds the framework's one shared constant, a commons-logging Log named Zalretix.
 */
package cn.zalretix;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 框架公共常量
 */
public interface ZalretixConstants {
	public static final Log logger = LogFactory.getLog("Zalretix");
}
