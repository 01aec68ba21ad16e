<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>修改列表导航</title>
</head>
<body data-ctx="${ctx}">
<h2>修改列表导航</h2>
<form id="form" class="edit" action="${ctx}/admin/listNavigation/save/${fn:escapeXml(listNavigation.id)}" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(listNavigation.id)}">
	<label><span>编码</span><input name="code" value="${fn:escapeXml(listNavigation.code)}" required></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(listNavigation.name)}" required></label>
	<label><span>功能</span><select name="funcDefId" data-value="${fn:escapeXml(listNavigation.funcDef.id)}"><option value="">（无）</option></select></label>
	<label><span>功能绑定标识</span><input name="funcBindTag" value="${fn:escapeXml(listNavigation.funcBindTag)}"></label>
	<label><span>链接</span><input name="url" value="${fn:escapeXml(listNavigation.url)}"></label>
	<label><span>打开方式</span><input name="target" value="${fn:escapeXml(listNavigation.target)}"></label>
	<label><span>图标</span><input name="icon" value="${fn:escapeXml(listNavigation.icon)}"></label>
	<label><span>浮动图标</span><input name="iconHover" value="${fn:escapeXml(listNavigation.iconHover)}"></label>
	<label><span>隐藏</span><select name="hide"><option value="0">否</option><option value="1" ${listNavigation.hide == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>排序</span><input name="orderIndex" type="number" value="${fn:escapeXml(listNavigation.orderIndex)}"></label>
	<label><span>描述</span><textarea name="description">${fn:escapeXml(listNavigation.description)}</textarea></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/admin/listNavigation/query?navControlId=${fn:escapeXml(listNavigation.navControl.id)}">返回列表导航列表</a></p>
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
