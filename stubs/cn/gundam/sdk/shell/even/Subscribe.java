// Stand-in for the UC (九游) channel SDK, which is not available: marks an SDKEventReceiver method
// as the handler of the given event numbers.
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	int[] event();
}
