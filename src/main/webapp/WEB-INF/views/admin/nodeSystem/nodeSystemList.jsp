<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>系统管理列表</title>
</head>
<body data-ctx="${ctx}">
<h2>系统管理列表</h2>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a href="${ctx}/admin/nodeSystem/add">添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/nodeSystem/pageList', base: 'admin/nodeSystem',
	columns: [['code', '编码'], ['name', '名称'], ['shortName', '简称'], ['systemType', '系统类型'], ['hide', '隐藏'], ['orderIndex', '排序']]});
</script>
</body>
</html>
