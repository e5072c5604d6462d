package annotation.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to have runtime information regarding the class
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeAnnotation
{
}

/* EOF */
