<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>添加菜单导航绑定</title>
</head>
<body data-ctx="${ctx}">
<h2>添加菜单导航绑定</h2>
<form id="form" class="edit" action="${ctx}/admin/menuBindNav/save" method="post">
	<input type="hidden" name="menuId" value="${fn:escapeXml(param.menuId)}">
	<label><span>导航控件</span><select name="navControlId" data-value="" required><option value="">（请选择）</option></select></label>
	<label><span>显示名称</span><input name="showNavName"></label>
	<label><span>排序</span><input name="orderIndex" type="number"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/admin/menuBindNav/query?menuId=${fn:escapeXml(param.menuId)}">返回菜单导航绑定列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form');
ifs.post('admin/navControl/loadAll').then(function (list) {
	var s = document.querySelector('[name=navControlId]'), v = s.getAttribute('data-value');
	(list || []).forEach(function (r) { s.add(new Option(r.text, r.id, r.id === v, r.id === v)); });
});
</script>
</body>
</html>
