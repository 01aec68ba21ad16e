<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>添加列表导航</title>
</head>
<body data-ctx="${ctx}">
<h2>添加列表导航</h2>
<form id="form" class="edit" action="${ctx}/admin/listNavigation/save" method="post">
	<input type="hidden" name="navControl.id" value="${fn:escapeXml(param.navControlId)}">
	<label><span>编码</span><input name="code" required></label>
	<label><span>名称</span><input name="name" required></label>
	<label><span>功能</span><select name="funcDefId" data-value=""><option value="">（无）</option></select></label>
	<label><span>功能绑定标识</span><input name="funcBindTag"></label>
	<label><span>链接</span><input name="url"></label>
	<label><span>打开方式</span><input name="target"></label>
	<label><span>图标</span><input name="icon"></label>
	<label><span>浮动图标</span><input name="iconHover"></label>
	<label><span>隐藏</span><select name="hide"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>排序</span><input name="orderIndex" type="number"></label>
	<label><span>描述</span><textarea name="description"></textarea></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/admin/listNavigation/query?navControlId=${fn:escapeXml(param.navControlId)}">返回列表导航列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form');
ifs.post('admin/funcDef/pageList', {rows: 1000}).then(function (ds) {
	var s = document.querySelector('[name=funcDefId]'), v = s.getAttribute('data-value');
	(ds.rows || []).forEach(function (r) { s.add(new Option(r.name, r.id, r.id === v, r.id === v)); });
});
</script>
</body>
</html>
