# 汎用表の印刷フォーム (DcfScriptParser 形式。DcmcSimpleDocumentGenerator.createDefaultDefPage と同じ構成)
page(v=1, s=iso-a4, o=l, b=n, xm=20, ym=20);
group(rh, "レポートヘッダ", h=84, m=n);
group(ph, "ページヘッダ", h=22);
l(2, 0, 770, 0, lw=0.5);
r(4, 4, 770, 20, lw=0, v="${tableHeader}", fn=Dialog, fs=8, va=T);
l(2, 20, 770, 20, lw=0.5);
group(pc, "詳細", h=14);
r(4, 0, 770, 12, lw=0, v="${tableRow}", fn=Dialog, fs=8, va=T);
group(pf, "ページフッタ", h=28);
group(rf, "レポートフッタ", h=0);
group(rfd, "", h=0);
