#!/usr/bin/env bash
# Stand-in for the traffic simulation program, which is a separate program and not part of
# this project: it sends a recorded run (stubs/report.txt, or the file given as the first
# argument) record by record to the viewer on localhost port 7654, pausing briefly between
# records so that the vehicles are seen to move.
report=${1:-$(dirname "$0")/report.txt}
exec 3>/dev/tcp/localhost/7654 || exit 1
while IFS= read -r record || [ -n "$record" ]; do
	printf '%s#' "${record%#}" >&3 || exit 1
	sleep 0.2
done < "$report"
exec 3>&-
