/*
 * Tags a DatabaseHelper method as the schema step for a given version; runtime retention is what
 * lets getAnnotation find it.
 */
package daily.yoga.workout.beginner.database.migration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MigrationVersion {
    int version();
}
