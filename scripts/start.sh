#!/bin/bash
# The start command: builds the app and runs it on Robolectric (src/test/java/.../Launcher.java), reading commands
# from standard input. Arguments: [ActivityClass [key=value ...]] to start a screen other than the launcher one.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=9 -cp target/test-classes:target/classes:$(cat target/test-cp.txt) \
  daily.yoga.workout.beginner.Launcher "$@"
