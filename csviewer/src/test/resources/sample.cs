[SW Version]
Model: IXV-M100
Version: 3.0
Build Number: IXV-M100_20261201.1
Build Date: 2026-12-01

[Extra Information]
Signal: 11 (SIGSEGV)
Crash Date: 2026-12-18 00:35:44
Process Name: sampleapp
PID: 1234

[Signal Information]
Signal Number: 11
Signal Code: 1 (SEGV_MAPERR)
Fault Address: 0x00000000

[Register Information]
r0: 0x00000000
sp: 0xbe8f1a20
pc: 0xb6f0c2a4

[Memory Information]
MemTotal: 1024000 KB
MemFree: 204800 KB

[Package Information]
Package Name: org.example.sampleapp
Package Type: tpk
Package Version: 1.0.0
App ID: org.example.sampleapp
App Name: sampleapp
App Type: capp
Categories: none

[Call Stack]
0 0xb6f0c2a4 _ZN6Sample5crashEPi (/opt/usr/apps/org.example.sampleapp/bin/sampleapp+0x12a4)
1 0xb6f0c310 _ZN6Sample7onClickEv (/opt/usr/apps/org.example.sampleapp/bin/sampleapp+0x1310)
2 0xb6e2a120 __libc_start_main (/lib/libc.so.6+0x17120)

[Memory Map]
b6e13000 b6f00000 r-xp /lib/libc.so.6
b6f0b000 b6f10000 r-xp /opt/usr/apps/org.example.sampleapp/bin/sampleapp

[Debug Message]
2026-12-18 00:35:43.100 | SAMPLEAPP | 1234 | onClick: button pressed
2026-12-18 00:35:43.900 | SAMPLEAPP | 1234 | crash(): writing through a null pointer
2026-12-18 00:35:44.010 | LAUNCH | 987 | app org.example.sampleapp died
