/*
 * Stand-in for ButterKnife 7's @Bind (served butterknife 8.8.1 has no Bind; 7.x cannot be mixed
 * with 8.x). Only marks fields; the shipped *_ViewBinding classes do the binding.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    /** View ids. */
    int[] value();
}
