#!/usr/bin/env bash
# Test peer of the SMB managers (smb://, smb-dir://): Debian's samba on loopback, speaking the SMB1
# dialect that jcifs 1.3.17 needs, with one share "logs" (folder /tmp/logmx-smb/logs, where the
# tests write their logs) and one user "logmx" (password "logmx-pass").
# Runs as root; safe to run again (an smbd already started with this config is reloaded).
set -eu
dir=/tmp/logmx-smb
conf=$dir/smb.conf
mkdir -p $dir/logs $dir/private $dir/lock $dir/state $dir/cache $dir/pid
chmod 0777 $dir/logs
cat > $conf <<EOF
[global]
   server role = standalone server
   workgroup = WORKGROUP
   interfaces = lo
   bind interfaces only = yes
   smb ports = 445
   server min protocol = NT1
   ntlm auth = yes
   lanman auth = no
   disable netbios = yes
   load printers = no
   printing = bsd
   printcap name = /dev/null
   log file = $dir/smbd.log
   private dir = $dir/private
   lock directory = $dir/lock
   state directory = $dir/state
   cache directory = $dir/cache
   pid directory = $dir/pid
   ncalrpc dir = $dir/ncalrpc
   passdb backend = tdbsam:$dir/private/passdb.tdb

[logs]
   path = $dir/logs
   read only = no
   valid users = logmx
   force user = root
EOF
id logmx >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin logmx
printf 'logmx-pass\nlogmx-pass\n' | smbpasswd -c $conf -s -a logmx >/dev/null
if [ -f $dir/pid/smbd.pid ] && kill -0 "$(cat $dir/pid/smbd.pid)" 2>/dev/null; then
  smbcontrol -s $conf smbd reload-config >/dev/null 2>&1 || true
else
  smbd -D -s $conf
fi
# Wait until the share answers
for i in $(seq 1 30); do
  (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null && exit 0
  sleep 1
done
echo "samba did not start on 127.0.0.1:445" >&2
exit 1
