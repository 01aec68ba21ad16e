<%@ include file="/WEB-INF/views/common/head.jspf" %>
<c:set var="navTypes" value="<%= com.valdanix.ifs.model.NavControl.NavControlTypeEnum.values() %>"/>
<title>导航控件定义列表</title>
</head>
<body data-ctx="${ctx}">
<h2>导航控件定义列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称">
		<select name="navControlType"><option value="">全部类型</option><c:forEach items="${navTypes}" var="t"><option value="${t.key}">${t.value}</option></c:forEach></select>
		<button>查询</button></form>
	<p><a id="add" href="${ctx}/admin/navControl/add">在 <b id="parent">未选导航控件组</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/navControl/pageList', base: 'admin/navControl',
	columns: [['code', '编码'], ['name', '名称'], ['navControlType', '类型'], ['navControlGroupName', '导航控件组'], ['orderIndex', '排序']]});
var tree = ifs.tree('#tree', 'admin/navControlGroup/loadTree', {}, function (n) {
	document.getElementById('parent').textContent = n.text;
	document.getElementById('add').href = ifs.url('admin/navControl/add?navControlGroupId=' + n.id);
	grid.reload({navControlGroupId: n.id});
});
/* a link per row to the control's navigation nodes, by its type (the grid's links only build base/name/id) */
new MutationObserver(function () {
	document.querySelectorAll('#grid tr').forEach(function (tr) {
		var d = tr.querySelector('[data-del]'), type = tr.cells[2] && tr.cells[2].textContent;
		var page = {treeNav: 'treeNavigation', listNav: 'listNavigation'}[type];
		if (d && page && !tr.querySelector('.sub')) d.insertAdjacentHTML('beforebegin', '<a class="sub" href="' +
			ifs.url('admin/' + page + '/query?navControlId=' + encodeURIComponent(d.getAttribute('data-id'))) + '">导航节点</a> ');
	});
}).observe(document.getElementById('grid'), {childList: true, subtree: true});
</script>
</body>
</html>
