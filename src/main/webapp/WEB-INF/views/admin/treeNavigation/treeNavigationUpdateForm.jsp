<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>修改树型导航</title>
</head>
<body data-ctx="${ctx}">
<h2>修改树型导航</h2>
<form id="form" class="edit" action="${ctx}/admin/treeNavigation/save/${fn:escapeXml(treeNavigation.id)}" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(treeNavigation.id)}">
	<label><span>编码</span><input name="code" value="${fn:escapeXml(treeNavigation.code)}" required></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(treeNavigation.name)}" required></label>
	<label><span>功能</span><select name="funcDefId" data-value="${fn:escapeXml(treeNavigation.funcDef.id)}"><option value="">（无）</option></select></label>
	<label><span>功能绑定标识</span><input name="funcBindTag" value="${fn:escapeXml(treeNavigation.funcBindTag)}"></label>
	<label><span>链接</span><input name="url" value="${fn:escapeXml(treeNavigation.url)}"></label>
	<label><span>打开方式</span><input name="target" value="${fn:escapeXml(treeNavigation.target)}"></label>
	<label><span>图标</span><input name="icon" value="${fn:escapeXml(treeNavigation.icon)}"></label>
	<label><span>浮动图标</span><input name="iconHover" value="${fn:escapeXml(treeNavigation.iconHover)}"></label>
	<label><span>隐藏</span><select name="hide"><option value="0">否</option><option value="1" ${treeNavigation.hide == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>排序</span><input name="orderIndex" type="number" value="${fn:escapeXml(treeNavigation.orderIndex)}"></label>
	<label><span>描述</span><textarea name="description">${fn:escapeXml(treeNavigation.description)}</textarea></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/admin/treeNavigation/query?navControlId=${fn:escapeXml(treeNavigation.navControl.id)}">返回树型导航列表</a></p>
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
