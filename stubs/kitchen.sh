#!/bin/sh
# Stand-in for the Kettle command-line job runner (Kitchen), which is not part of this project.
# KettleShellJob execs it as: <cmd> /file <job file> <args>
# It prints the job file's name and line count and exits 0, or exits 1 when the file is missing.
[ "$1" = "/file" ] && shift
if [ ! -f "$1" ]; then
  echo "kitchen stand-in: job file [$1] not found"
  exit 1
fi
echo "kitchen stand-in: job [$(basename "$1")] lines [$(wc -l < "$1" | tr -d ' ')]"
