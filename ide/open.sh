#!/bin/bash
# Put projects into / open files in a workbench started by ide/start.sh -- no GUI clicks, no plug-in code.
# usage: ide/open.sh PATH...
#   PATH = a project directory (containing .project): created+opened in the workspace through the
#          Equinox console (needs ide/start.sh started with ECL_CONSOLE=PORT; port from $ECL_CONSOLE)
#   PATH = a file: opened in its default editor through SWT's D-Bus "FileOpen" hook (same path the
#          native eclipse launcher's --launcher.openFile uses). A file inside a workspace project is
#          opened as that project's IFile (FileEditorInput); "file:LINE" also works.
# Without ECL_CONSOLE a directory is sent through FileOpen as well, which opens the
# "Import Projects from File System" wizard pre-filled; then press Return (xdotool key Return).
set -euo pipefail
H=${ECL_HOME:-/tmp/ecl-host}
. "$H/dbus.env"
DEST=org.eclipse.swt.SWT   # SWT registers org.eclipse.swt.<Display.getAppName()>; "SWT" when no product
for i in $(seq 1 120); do   # wait until the workbench's Display is up
  gdbus call --session --dest org.freedesktop.DBus --object-path /org/freedesktop/DBus \
     --method org.freedesktop.DBus.NameHasOwner $DEST 2>/dev/null | grep -q true && break; sleep 0.5
done
fileopen() { gdbus call --session --dest $DEST --object-path /org/eclipse/swt \
               --method org.eclipse.swt.FileOpen "['$1']" >/dev/null; }
for a in "$@"; do
  p=$(realpath "$a")
  if [ -d "$p" ] && [ -n "${ECL_CONSOLE:-}" ]; then
    out=$(python3 "$(dirname "$(realpath "$0")")/osgicmd.py" "$ECL_CONSOLE" \
      'ws = $.context getService ($.context getServiceReference org.eclipse.core.resources.IWorkspace)' \
      "d = \$ws loadProjectDescription ((((\$ws root) location) removeLastSegments 999) append $p/.project)" \
      'pr = ($ws root) getProject ($d name)' \
      'if { $pr exists } { } { $pr create $d $nil }' '$pr open 0 $nil' '$pr refreshLocal 2 $nil' \
      'echo OPEN= ($pr isOpen) LOC= ($pr location)')
    echo "$out" | grep -E '^OPEN=|Exception|gogo:' || true
  else
    fileopen "$p"
  fi
done
